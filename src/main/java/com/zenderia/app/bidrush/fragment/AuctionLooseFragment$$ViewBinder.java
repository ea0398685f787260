/*
 * Binds five views of an AuctionLooseFragment to its annotated fields by id, and clears them again
 * on unbind. bind looks up each required view in the source, casts it to the field's type and
 * assigns it, then returns an unbinder that holds the target; unbinding nulls the same five fields
 * once.
 */
package com.zenderia.app.bidrush.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.rey.material.widget.Button;

import de.hdodenhof.circleimageview.CircleImageView;

public class AuctionLooseFragment$$ViewBinder<T extends AuctionLooseFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each pair of calls finds the view by id in the source, failing if it is absent, then casts
    // it to the field's declared type; the quoted field name is used in the failure message.
    view = finder.findRequiredView(source, R.id.lost_fg_try_again_button, "field 'mTryAgainButton'");
    target.mTryAgainButton = finder.castView(view, R.id.lost_fg_try_again_button, "field 'mTryAgainButton'");
    view = finder.findRequiredView(source, R.id.lost_fg_arrow_back, "field 'mBackButton'");
    target.mBackButton = finder.castView(view, R.id.lost_fg_arrow_back, "field 'mBackButton'");
    view = finder.findRequiredView(source, R.id.lost_fg_winner_photo, "field 'mWinnerPhoto'");
    target.mWinnerPhoto = finder.castView(view, R.id.lost_fg_winner_photo, "field 'mWinnerPhoto'");
    view = finder.findRequiredView(source, R.id.lost_fg_winner_name, "field 'mWinnerName'");
    target.mWinnerName = finder.castView(view, R.id.lost_fg_winner_name, "field 'mWinnerName'");
    view = finder.findRequiredView(source, R.id.lost_fg_rcv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.lost_fg_rcv, "field 'mRecyclerView'");
    return unbinder;
  }

  /**
   * Supplies the unbinder that bind returns; a subclass can override it to provide its own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AuctionLooseFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the target is dropped after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned, so the fragment keeps no view references after
     * unbinding.
     */
    protected void unbind(T target) {
      target.mTryAgainButton = null;
      target.mBackButton = null;
      target.mWinnerPhoto = null;
      target.mWinnerName = null;
      target.mRecyclerView = null;
    }
  }
}
