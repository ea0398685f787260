/*
 * Wires the eight view fields of an AuctionsDataHolder to views found by id in a source object,
 * and returns an Unbinder that later clears them. bind looks up each view, casts it to the field's
 * declared type and assigns it. The returned Unbinder keeps the target until unbind is called;
 * after that the target is dropped and a second call fails.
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

public class AuctionsForPrizesFragment$AuctionsDataHolder$$ViewBinder<T extends AuctionsForPrizesFragment.AuctionsDataHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup requires the view to exist. The quoted field name only labels the error raised
    // when an id is missing or its view cannot be cast to the field's type.
    view = finder.findRequiredView(source, R.id.auction_item_title, "field 'mAuctionTitle'");
    target.mAuctionTitle = finder.castView(view, R.id.auction_item_title, "field 'mAuctionTitle'");
    view = finder.findRequiredView(source, R.id.auction_item_price, "field 'mAuctionRetailPrice'");
    target.mAuctionRetailPrice = finder.castView(view, R.id.auction_item_price, "field 'mAuctionRetailPrice'");
    view = finder.findRequiredView(source, R.id.auction_item_precap, "field 'mAuctionPrecap'");
    target.mAuctionPrecap = finder.castView(view, R.id.auction_item_precap, "field 'mAuctionPrecap'");
    view = finder.findRequiredView(source, R.id.auction_item_photo, "field 'mAuctionImage'");
    target.mAuctionImage = finder.castView(view, R.id.auction_item_photo, "field 'mAuctionImage'");
    view = finder.findRequiredView(source, R.id.auction_item_currency_icon, "field 'mAuctionCurrency'");
    target.mAuctionCurrency = finder.castView(view, R.id.auction_item_currency_icon, "field 'mAuctionCurrency'");
    view = finder.findRequiredView(source, R.id.auction_item_players_number, "field 'mPlayersNumber'");
    target.mPlayersNumber = finder.castView(view, R.id.auction_item_players_number, "field 'mPlayersNumber'");
    view = finder.findRequiredView(source, R.id.auction_join_button, "field 'mJoinButton'");
    target.mJoinButton = finder.castView(view, R.id.auction_join_button, "field 'mJoinButton'");
    view = finder.findRequiredView(source, R.id.circle_progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.circle_progress, "field 'mProgressBar'");
    return unbinder;
  }

  /**
   * Protected hook, so a subclass can return its own InnerUnbinder, for example one that clears
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AuctionsForPrizesFragment.AuctionsDataHolder> implements Unbinder {
    /**
     * Non-null while bindings are live; unbind sets it to null to mark them cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Makes unbind single-use: a second call finds target null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same eight fields that bind assigned, so the holder stops referencing its views.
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
