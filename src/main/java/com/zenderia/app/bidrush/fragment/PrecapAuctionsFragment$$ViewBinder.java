/*
 * Binds the recycler view and the wave swipe-refresh layout of a PrecapAuctionsFragment into its
 * fields, and returns an unbinder that clears them again. bind looks up each required view by id,
 * casts it into the matching target field and returns the InnerUnbinder built by createUnbinder.
 * unbind nulls both fields once and throws on any later call.
 */
package com.zenderia.app.bidrush.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

public class PrecapAuctionsFragment$$ViewBinder<T extends PrecapAuctionsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.fg_auctions_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.fg_auctions_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.fg_auctions_swipe_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.fg_auctions_swipe_refresh, "field 'mSwipeRefreshLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends PrecapAuctionsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is set to null after the first unbind, so a second call fails here instead of
      // touching the fragment again.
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
