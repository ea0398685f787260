/*
 * Binds the history swipe fragment's ViewPager and LinePageIndicator fields to views found under
 * the source by resource id. It returns an unbinder that later nulls those two fields. bind must
 * precede any use of the fields, and the returned InnerUnbinder accepts one unbind call.
 */
package com.zenderia.app.bidrush.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.viewpagerindicator.LinePageIndicator;

public class HistorySwipeFragment$$ViewBinder<T extends HistorySwipeFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails, naming the field, when the id is missing, and castView checks the
    // type, so a layout lacking either view halts binding.
    view = (View) finder.findRequiredView(source, R.id.history_swipe_viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.history_swipe_viewpager, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.history_swipe_viewpager_indicator, "field 'mLinePageIndicator'");
    target.mLinePageIndicator = (LinePageIndicator) finder.castView(view, R.id.history_swipe_viewpager_indicator, "field 'mLinePageIndicator'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HistorySwipeFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Reached on a repeated unbind, since target is set to null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mViewPager = null;
      target.mLinePageIndicator = null;
    }
  }
}
