/*
 * Connects the three fields that WinnersFragment marks with @BindView to views in its layout. bind
 * looks up each id in source and casts the result to the field's type. It then hands back an
 * InnerUnbinder that sets those same fields to null. The fragment calls bind in onCreateView and
 * calls unbind on the returned object in onDestroyView.
 */
package com.zenderia.app.bidrush.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;

public class WinnersFragment$$ViewBinder<T extends com.zenderia.app.bidrush.fragment.WinnersFragment> implements ViewBinder<T> {

  @Override 
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first and keeps the target so it can clear the same fields later.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is used in the ButterKnife error if the id is missing from the layout
    // or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.fg_winners_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.fg_winners_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.fg_winners_swipe_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.fg_winners_swipe_refresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.winners_fg_arrow_back, "field 'mArrowBack'");
    target.mArrowBack = (ImageButton) finder.castView(view, R.id.winners_fg_arrow_back, "field 'mArrowBack'");
    return unbinder;
  }

  /**
   * Hook for subclasses to supply a different InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.zenderia.app.bidrush.fragment.WinnersFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works once; target is cleared afterward, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Drops the view references so the fragment no longer holds the destroyed view tree.
     */
    protected void unbind(T target) {
      target.mRecyclerView = null;
      target.mSwipeRefreshLayout = null;
      target.mArrowBack = null;
    }
  }
}
