/*
 * Binds the five views of the inner controls fragment into its package-private fields and clears
 * them again. bind looks up each view by id in the source, casts it to the field's type and
 * assigns it, then returns an InnerUnbinder that holds the target. That unbinder's unbind nulls
 * the same five fields and may run only once for each bind.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.natasa.progressviews.CircleSegmentBar;

public class AuctionRaceFragmentInnerControllsFragment$$ViewBinder<T extends com.zenderia
        .app.bidrush.fragment.AuctionRaceFragmentInnerControllsFragment> implements
        ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // createUnbinder is protected, so a subclass can return its own InnerUnbinder that clears
        // extra fields.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails if the id is absent from the source view, and the description
        // string names the field in that error.
        view = finder.findRequiredView(source, R.id.auction_race_fg_inner_controls_timer, "field 'mTimerTv'");
        // castView casts to the declared type of the field it is assigned to, for example TextView
        // here and ImageButton for mBidButton.
        target.mTimerTv = finder.castView(view, R.id.auction_race_fg_inner_controls_timer, "field 'mTimerTv'");
        view = finder.findRequiredView(source, R.id.auction_race_fg_inner_controls_bid_button, "field 'mBidButton'");
        target.mBidButton = finder.castView(view, R.id.auction_race_fg_inner_controls_bid_button, "field 'mBidButton'");
        view = finder.findRequiredView(source, R.id.auction_race_fg_inner_controls_bids_left, "field 'mBidsLeftTv'");
        target.mBidsLeftTv = finder.castView(view, R.id.auction_race_fg_inner_controls_bids_left, "field 'mBidsLeftTv'");
        view = finder.findRequiredView(source, R.id.auction_race_fg_inner_controls_progress_bar, "field 'mProgressPB'");
        target.mProgressPB = finder.castView(view, R.id.auction_race_fg_inner_controls_progress_bar, "field 'mProgressPB'");
        view = finder.findRequiredView(source, R.id.auction_race_fg_inner_controls_kenny_message, "field 'mKennyMessage'");
        target.mKennyMessage = finder.castView(view, R.id.auction_race_fg_inner_controls_kenny_message, "field 'mKennyMessage'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends com.zenderia.app.bidrush.fragment
            .AuctionRaceFragmentInnerControllsFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Because target is set to null below, a second call reaches this check and throws
            // instead of clearing the fields twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Nulling the fields drops the fragment's references to the views, so it no longer holds
         * them once its view is destroyed.
         */
        protected void unbind(T target) {
            target.mTimerTv = null;
            target.mBidButton = null;
            target.mBidsLeftTv = null;
            target.mProgressPB = null;
            target.mKennyMessage = null;
        }
    }
}
