/*
 * Binds the eight row views of AuctionsForFunFragment.AuctionsDataHolder to its fields through
 * ButterKnife's ViewBinder contract. bind looks up each id under the given source with the Finder,
 * casts the view, and assigns it straight onto the holder's package-visible fields. It returns an
 * InnerUnbinder that keeps the target and later nulls the same eight fields. That unbinder works
 * once per bind: its target reference is cleared after the first unbind.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.natasa.progressviews.CircleProgressBar;
import com.rey.material.widget.Button;

public class AuctionsForFunFragment$AuctionsDataHolder$$ViewBinder<T extends AuctionsForFunFragment.AuctionsDataHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, T target, Object source) {
        // The unbinder is created before any lookup and keeps the target. A subclass can override
        // createUnbinder to return a subclass whose unbind clears more fields.
        InnerUnbinder<T> inner = createUnbinder(target);
        View view;
        // Each view is found with findRequiredView and then cast with castView. The quoted field
        // text is what the Finder reports if the id is absent or the view has another type. The
        // first such failure stops binding, and later fields stay unset.
        view = finder.findRequiredView(source, R.id.auction_item_title, "field 'mAuctionTitle'");
        target.mAuctionTitle = (TextView) finder.castView(view, R.id.auction_item_title, "field 'mAuctionTitle'");
        view = finder.findRequiredView(source, R.id.auction_item_price, "field 'mAuctionRetailPrice'");
        target.mAuctionRetailPrice = (TextView) finder.castView(view, R.id.auction_item_price, "field 'mAuctionRetailPrice'");
        view = finder.findRequiredView(source, R.id.auction_item_precap, "field 'mAuctionPrecap'");
        target.mAuctionPrecap = (TextView) finder.castView(view, R.id.auction_item_precap, "field 'mAuctionPrecap'");
        view = finder.findRequiredView(source, R.id.auction_item_photo, "field 'mAuctionImage'");
        target.mAuctionImage = (ImageView) finder.castView(view, R.id.auction_item_photo, "field 'mAuctionImage'");
        view = finder.findRequiredView(source, R.id.auction_item_currency_icon, "field 'mAuctionCurrency'");
        target.mAuctionCurrency = (ImageView) finder.castView(view, R.id.auction_item_currency_icon, "field 'mAuctionCurrency'");
        view = finder.findRequiredView(source, R.id.auction_item_players_number, "field 'mPlayersNumber'");
        target.mPlayersNumber = (TextView) finder.castView(view, R.id.auction_item_players_number, "field 'mPlayersNumber'");
        view = finder.findRequiredView(source, R.id.auction_join_button, "field 'mJoinButton'");
        target.mJoinButton = (Button) finder.castView(view, R.id.auction_join_button, "field 'mJoinButton'");
        view = finder.findRequiredView(source, R.id.circle_progress, "field 'mProgressBar'");
        target.mProgressBar = (CircleProgressBar) finder.castView(view, R.id.circle_progress, "field 'mProgressBar'");
        return inner;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends AuctionsForFunFragment.AuctionsDataHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second call throws because target is nulled after the first clear, so each
            // returned Unbinder can clear the fields only once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Only the holder's field references are nulled. The views themselves, and any listeners
         * set on them, are left as they are.
         */
        protected void unbind(T target) {
            target.mAuctionTitle = null;
            target.mAuctionRetailPrice = null;
            target.mAuctionPrecap = null;
            target.mAuctionImage = null;
            target.mAuctionCurrency = null;
            target.mPlayersNumber = null;
            target.mJoinButton = null;
            target.mProgressBar = null;
        }
    }
}
