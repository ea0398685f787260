/*
 * Connects the four @BindView fields of a WinnersDataHolder row, which are the winner's name,
 * label, auction photo and user photo, to views in the inflated winners_item layout. bind finds
 * each id in source, casts it to the field's type and returns an InnerUnbinder. That unbinder
 * clears all four fields once and rejects a second call. WinnersDataHolder calls bind from its
 * constructor with the item view as the source.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;

public class WinnersFragment$WinnersDataHolder$$ViewBinder<T extends com.zenderia.app.bidrush.fragment.WinnersFragment.WinnersDataHolder> implements ViewBinder<T> {

  @Override 
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is built before the lookups and holds the holder whose fields it will clear.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name appears in the ButterKnife error when the id is absent from the row
    // layout or has the wrong view type.
    view = finder.findRequiredView(source, R.id.winner_item_winner_name, "field 'mWinnerName'");
    target.mWinnerName = (TextView) finder.castView(view, R.id.winner_item_winner_name, "field 'mWinnerName'");
    view = finder.findRequiredView(source, R.id.winner_item_winner_label, "field 'mWinnerLabel'");
    target.mWinnerLabel = (TextView) finder.castView(view, R.id.winner_item_winner_label, "field 'mWinnerLabel'");
    view = finder.findRequiredView(source, R.id.winner_item_auction_photo, "field 'mAuctionImage'");
    target.mAuctionImage = (ImageView) finder.castView(view, R.id.winner_item_auction_photo, "field 'mAuctionImage'");
    view = finder.findRequiredView(source, R.id.winner_item_user_photo, "field 'mWinnerPhoto'");
    target.mWinnerPhoto = (ImageView) finder.castView(view, R.id.winner_item_user_photo, "field 'mWinnerPhoto'");
    return unbinder;
  }

  /**
   * Subclasses may override this to return their own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.zenderia.app.bidrush.fragment.WinnersFragment.WinnersDataHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so calling unbind again fails here instead
      // of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every field that bind set, in the same order.
     */
    protected void unbind(T target) {
      target.mWinnerName = null;
      target.mWinnerLabel = null;
      target.mAuctionImage = null;
      target.mWinnerPhoto = null;
    }
  }
}
