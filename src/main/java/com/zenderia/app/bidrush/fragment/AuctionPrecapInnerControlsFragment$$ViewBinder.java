/*
 * Binds the fragment's eight view fields to views in an inflated layout and returns an object that
 * clears them again. bind looks up each id in the source through the Finder, casts the found view
 * to the field's type and assigns it on the target. The returned unbinder keeps the target until
 * unbind is called once, then nulls every one of those fields.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.dd.morphingbutton.MorphingButton;
import com.natasa.progressviews.CircleProgressBar;

public class AuctionPrecapInnerControlsFragment$$ViewBinder<T extends AuctionPrecapInnerControlsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder comes from an overridable factory, so a subclass binder can return an unbinder
    // that clears more fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each view is required; the description string is what the Finder reports to name the field
    // when the id is missing from the layout or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.auction_precap_insert_fg_to_start, "field 'mAuctionToStart'");
    target.mAuctionToStart = finder.castView(view, R.id.auction_precap_insert_fg_to_start, "field 'mAuctionToStart'");
    view = finder.findRequiredView(source, R.id.auction_precap_invite_button, "field 'mInviteButton'");
    target.mInviteButton = finder.castView(view, R.id.auction_precap_invite_button, "field 'mInviteButton'");
    view = finder.findRequiredView(source, R.id.auction_precap_insert_fg_bid_price, "field 'mBidPrice'");
    target.mBidPrice = finder.castView(view, R.id.auction_precap_insert_fg_bid_price, "field 'mBidPrice'");
    view = finder.findRequiredView(source, R.id.auction_precap_insert_bids_count, "field 'mBidsCountTv'");
    target.mBidsCountTv = finder.castView(view, R.id.auction_precap_insert_bids_count, "field 'mBidsCountTv'");
    view = finder.findRequiredView(source, R.id.auction_precap_insert_fg_currency_icon_1, "field 'mCurrencyIcon1'");
    target.mCurrencyIcon1 = finder.castView(view, R.id.auction_precap_insert_fg_currency_icon_1, "field 'mCurrencyIcon1'");
    view = finder.findRequiredView(source, R.id.auction_precap_controls_progress_bar, "field 'mCircleProgressBar'");
    target.mCircleProgressBar = finder.castView(view, R.id.auction_precap_controls_progress_bar, "field 'mCircleProgressBar'");
    view = finder.findRequiredView(source, R.id.auction_precap_insert_fg_plus, "field 'mMorphingButtonPlus'");
    target.mMorphingButtonPlus = finder.castView(view, R.id.auction_precap_insert_fg_plus, "field 'mMorphingButtonPlus'");
    view = finder.findRequiredView(source, R.id.auction_precap_insert_fg_minus, "field 'mMorphingButtonMinus'");
    target.mMorphingButtonMinus = finder.castView(view, R.id.auction_precap_insert_fg_minus, "field 'mMorphingButtonMinus'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AuctionPrecapInnerControlsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind works once: the target is dropped after clearing, so a second call finds null and
      // throws instead of touching the fragment again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Kept apart from the final unbind() so subclasses can extend it; every field assigned in bind
     * is reset here, so the fragment no longer holds the destroyed views.
     */
    protected void unbind(T target) {
      target.mAuctionToStart = null;
      target.mInviteButton = null;
      target.mBidPrice = null;
      target.mBidsCountTv = null;
      target.mCurrencyIcon1 = null;
      target.mCircleProgressBar = null;
      target.mMorphingButtonPlus = null;
      target.mMorphingButtonMinus = null;
    }
  }
}
