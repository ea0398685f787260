/*
 * Finds the six views of an AuctionRaceInnerItemFragment by id in a source hierarchy, casts each
 * one to its field's type and assigns it. It then returns an unbinder that later sets the same six
 * fields to null.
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
import com.natasa.progressviews.CircleProgressBar;

public class AuctionRaceInnerItemFragment$$ViewBinder<T extends AuctionRaceInnerItemFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each required lookup fails with the quoted field description when the id is absent, and
    // castView fails the same way on a wrong view type. A layout missing any of these ids
    // therefore cannot bind.
    view = finder.findRequiredView(source, R.id.auction_race_fg_inner_item_information_button, "field 'mInfoButton'");
    target.mInfoButton = finder.castView(view, R.id.auction_race_fg_inner_item_information_button, "field 'mInfoButton'");
    view = finder.findRequiredView(source, R.id.auction_race_fg_inner_item_title, "field 'mAuctionItemTitleTv'");
    target.mAuctionItemTitleTv = finder.castView(view, R.id.auction_race_fg_inner_item_title, "field 'mAuctionItemTitleTv'");
    view = finder.findRequiredView(source, R.id.auction_race_fg_inner_item_stage, "field 'mAuctionStageTv'");
    target.mAuctionStageTv = finder.castView(view, R.id.auction_race_fg_inner_item_stage, "field 'mAuctionStageTv'");
    view = finder.findRequiredView(source, R.id.auction_race_fg_inner_item_percent, "field 'mAuctionProgressTv'");
    target.mAuctionProgressTv = finder.castView(view, R.id.auction_race_fg_inner_item_percent, "field 'mAuctionProgressTv'");
    view = finder.findRequiredView(source, R.id.auction_race_fg_inner_item_image, "field 'mAuctionItemImageIv'");
    target.mAuctionItemImageIv = finder.castView(view, R.id.auction_race_fg_inner_item_image, "field 'mAuctionItemImageIv'");
    view = finder.findRequiredView(source, R.id.auction_race_fg_inner_item_progress_bar, "field 'mAuctionProgressBar'");
    target.mAuctionProgressBar = finder.castView(view, R.id.auction_race_fg_inner_item_progress_bar, "field 'mAuctionProgressBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AuctionRaceInnerItemFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is dropped after the first unbind, so calling unbind again throws instead of
      // clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must clear exactly the fields set in bind, so the fragment keeps no view references
     * after its view is destroyed.
     */
    protected void unbind(T target) {
      target.mInfoButton = null;
      target.mAuctionItemTitleTv = null;
      target.mAuctionStageTv = null;
      target.mAuctionProgressTv = null;
      target.mAuctionItemImageIv = null;
      target.mAuctionProgressBar = null;
    }
  }
}
