/*
 * Binds the three TextView fields of an AuctionIntermissionNewFragment to views found in a given
 * source through a ButterKnife Finder, and returns an Unbinder that later sets those same fields
 * to null. Each view is looked up by resource id with findRequiredView, which reports the quoted
 * field description if the view is absent, and is then cast to the field's type. The Unbinder
 * holds the fragment until unbind runs.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;

public class AuctionIntermissionNewFragment$$ViewBinder<T extends AuctionIntermissionNewFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The Unbinder is created before any lookup, and createUnbinder is protected, so a subclass
    // can supply its own Unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.auction_precap_inner_countdown_bids_left, "field 'mBidsLeft'");
    target.mBidsLeft = finder.castView(view, R.id.auction_precap_inner_countdown_bids_left, "field 'mBidsLeft'");
    view = finder.findRequiredView(source, R.id.auction_precap_inner_countdown_kenny_message, "field 'mKennyMessage'");
    target.mKennyMessage = finder.castView(view, R.id.auction_precap_inner_countdown_kenny_message, "field 'mKennyMessage'");
    view = finder.findRequiredView(source, R.id.auction_precap_inner_countdown_timer, "field 'mTimerValue'");
    target.mTimerValue = finder.castView(view, R.id.auction_precap_inner_countdown_timer, "field 'mTimerValue'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AuctionIntermissionNewFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * This runs once only: after the fields are cleared, target is null, so a second call throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mBidsLeft = null;
      target.mKennyMessage = null;
      target.mTimerValue = null;
    }
  }
}
