/*
 * Binds two fields of the history auctions fragment to views found under the source by resource
 * id: the RecyclerView and the WaveSwipeRefreshLayout. It returns an unbinder that later nulls the
 * same two fields. bind must run before either field is used, and the returned InnerUnbinder
 * accepts one unbind call.
 */
package com.zenderia.app.bidrush.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class HistoryAuctionsFragment$$ViewBinder<T extends HistoryAuctionsFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, and castView checks
    // the view type, so a layout without either view stops binding here.
    view = (View) finder.findRequiredView(source, R.id.fg_auctions_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.fg_auctions_recycler_view, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.fg_auctions_swipe_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (WaveSwipeRefreshLayout) finder.castView(view, R.id.fg_auctions_swipe_refresh, "field 'mSwipeRefreshLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HistoryAuctionsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Because target is cleared after the first unbind, a second call ends up here.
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
