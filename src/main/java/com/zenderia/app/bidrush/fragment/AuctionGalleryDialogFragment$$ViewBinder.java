/*
 * Connects AuctionGalleryDialogFragment to its layout: bind looks up four views in the source by
 * id, casts each to its field type and assigns it to the target, then returns an unbinder holding
 * that target. The unbinder's unbind nulls those same four fields and drops the target, so it can
 * run only once.
 */
package com.zenderia.app.bidrush.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.viewpagerindicator.LinePageIndicator;

public class AuctionGalleryDialogFragment$$ViewBinder<T extends com.zenderia.app.bidrush.fragment.AuctionGalleryDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, but it is returned only after all four views have
    // been found and assigned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted text
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.auction_gallery_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.auction_gallery_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.auction_gallery_page_indicator, "field 'mLinePageIndicator'");
    target.mLinePageIndicator = finder.castView(view, R.id.auction_gallery_page_indicator, "field 'mLinePageIndicator'");
    view = finder.findRequiredView(source, R.id.auction_gallery_text, "field 'mText'");
    target.mText = finder.castView(view, R.id.auction_gallery_text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.auction_gallery_item_title, "field 'mItemTitle'");
    target.mItemTitle = finder.castView(view, R.id.auction_gallery_item_title, "field 'mItemTitle'");
    return unbinder;
  }

  /**
   * Overridable hook that lets a subclass supply its own unbinder for the same target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.zenderia.app.bidrush.fragment.AuctionGalleryDialogFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call lands here, because the first call cleared the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mViewPager = null;
      target.mLinePageIndicator = null;
      target.mText = null;
      target.mItemTitle = null;
    }
  }
}
