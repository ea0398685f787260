/*
 * Binds the ten view fields of one auction row holder to views found by id in the row layout, and
 * clears them again. bind runs a required lookup and a typed cast for each field, so the row
 * layout must contain every id listed here. It then returns an InnerUnbinder that keeps the holder
 * until unbind is called. Unbinding nulls the same ten fields in a single pass and refuses a
 * second call.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;

public class UserProfileFragment$UserProfileAuctionsDataHolder$$ViewBinder<T extends UserProfileFragment.UserProfileAuctionsDataHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, but it is only returned once all ten views have
    // been found and assigned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails at once if the id is absent, so a row layout lacking any of these
    // views stops binding at that field.
    view = finder.findRequiredView(source, R.id.user_profile_list_item_auction_item_title, "field 'mAuctionTitle'");
    target.mAuctionTitle = finder.castView(view, R.id.user_profile_list_item_auction_item_title, "field 'mAuctionTitle'");
    view = finder.findRequiredView(source, R.id.user_profile_list_item_price, "field 'mAuctionPrice'");
    target.mAuctionPrice = finder.castView(view, R.id.user_profile_list_item_price, "field 'mAuctionPrice'");
    view = finder.findRequiredView(source, R.id.user_profile_list_item_auction_item_photo, "field 'mAuctionImage'");
    target.mAuctionImage = finder.castView(view, R.id.user_profile_list_item_auction_item_photo, "field 'mAuctionImage'");
    view = finder.findRequiredView(source, R.id.user_profile_list_item_auction_color, "field 'mAuctionColor'");
    target.mAuctionColor = finder.castView(view, R.id.user_profile_list_item_auction_color, "field 'mAuctionColor'");
    view = finder.findRequiredView(source, R.id.user_profile_list_item_auction_timestamp, "field 'mAuctionTimestamp'");
    target.mAuctionTimestamp = finder.castView(view, R.id.user_profile_list_item_auction_timestamp, "field 'mAuctionTimestamp'");
    view = finder.findRequiredView(source, R.id.user_profile_list_item_bids_count, "field 'mBidsCount'");
    target.mBidsCount = finder.castView(view, R.id.user_profile_list_item_bids_count, "field 'mBidsCount'");
    // castView converts to the field's declared type; mWonFlag is a TextView, so the view with
    // this id must be one.
    view = finder.findRequiredView(source, R.id.user_profile_list_item_price_win_flag, "field 'mWonFlag'");
    target.mWonFlag = finder.castView(view, R.id.user_profile_list_item_price_win_flag, "field 'mWonFlag'");
    view = finder.findRequiredView(source, R.id.user_profile_list_item_auction_item_currency_text, "field 'mCurrencyText'");
    target.mCurrencyText = finder.castView(view, R.id.user_profile_list_item_auction_item_currency_text, "field 'mCurrencyText'");
    // The currency icon is bound as an ImageView while the currency text next to it is a TextView,
    // and each id must match its type.
    view = finder.findRequiredView(source, R.id.user_profile_list_item_auction_item_currency_icon, "field 'mCurrencyIcon'");
    target.mCurrencyIcon = finder.castView(view, R.id.user_profile_list_item_auction_item_currency_icon, "field 'mCurrencyIcon'");
    view = finder.findRequiredView(source, R.id.user_profile_list_item_price_title, "field 'mPriceTitle'");
    target.mPriceTitle = finder.castView(view, R.id.user_profile_list_item_price_title, "field 'mPriceTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends UserProfileFragment.UserProfileAuctionsDataHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind, target is null, so this check makes a second unbind throw instead
      // of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Overridable so that a subclass unbinder can clear extra fields; it must null the same fields
     * that bind assigned.
     */
    protected void unbind(T target) {
      target.mAuctionTitle = null;
      target.mAuctionPrice = null;
      target.mAuctionImage = null;
      target.mAuctionColor = null;
      target.mAuctionTimestamp = null;
      target.mBidsCount = null;
      target.mWonFlag = null;
      target.mCurrencyText = null;
      target.mCurrencyIcon = null;
      target.mPriceTitle = null;
    }
  }
}
