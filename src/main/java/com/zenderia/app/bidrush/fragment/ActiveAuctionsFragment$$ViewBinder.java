/*
 * Connects ActiveAuctionsFragment's recycler view and swipe-refresh layout fields to the views
 * with the matching ids inside source, then returns an unbinder that sets both fields back to
 * null. findRequiredView fails when an id is missing, and castView converts each view to its
 * field's type. createUnbinder supplies the unbinder, and the unbinder's public unbind passes the
 * field clearing to its protected unbind(target).
 */
package com.zenderia.app.bidrush.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

// Generated code from Butter Knife. Do not modify!
public class ActiveAuctionsFragment$$ViewBinder<T extends ActiveAuctionsFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.fg_auctions_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.fg_auctions_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.fg_auctions_swipe_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.fg_auctions_swipe_refresh, "field 'mSwipeRefreshLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.zenderia.app.bidrush.fragment.ActiveAuctionsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is nulled after the first call, so a second unbind throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mRecyclerView = null;
      target.mSwipeRefreshLayout = null;
    }
  }
}
