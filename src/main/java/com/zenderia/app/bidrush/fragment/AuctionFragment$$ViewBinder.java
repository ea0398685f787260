/*
 * Connects AuctionFragment's support button, back arrow, photo pager and page indicator to views
 * in a layout, and later detaches them. bind finds each required id, casts the view to the field's
 * type and stores it on the fragment; the returned unbinder keeps the fragment until unbind, which
 * nulls those four fields and then drops its own reference.
 */
package com.zenderia.app.bidrush.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.viewpagerindicator.LinePageIndicator;

public class AuctionFragment$$ViewBinder<T extends AuctionFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Each lookup throws for an absent id, with the quoted field name in the message, so binding
    // fails immediately on a layout that lacks any of the four views.
    view = finder.findRequiredView(source, R.id.auction_toolbar_chat_btn, "field 'mSupportButton'");
    target.mSupportButton = finder.castView(view, R.id.auction_toolbar_chat_btn, "field 'mSupportButton'");
    view = finder.findRequiredView(source, R.id.auction_fg_arrow_back, "field 'mArrowBackButton'");
    target.mArrowBackButton = finder.castView(view, R.id.auction_fg_arrow_back, "field 'mArrowBackButton'");
    view = finder.findRequiredView(source, R.id.auction_fragment_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.auction_fragment_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.auction_fragment_page_indicator, "field 'mLinePageIndicator'");
    target.mLinePageIndicator = finder.castView(view, R.id.auction_fragment_page_indicator, "field 'mLinePageIndicator'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends AuctionFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // AuctionFragment.onDestroyView calls this once per bind; a second call on the same handle
      // finds target null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * After this the fields are null, which is what AuctionFragment's posted updateUI checks
     * through mViewPager to tell that the view is gone.
     */
    protected void unbind(T target) {
      target.mSupportButton = null;
      target.mArrowBackButton = null;
      target.mViewPager = null;
      target.mLinePageIndicator = null;
    }
  }
}
