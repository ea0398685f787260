/*
 * Wires the three text views of the inner countdown fragment to a layout and clears them again.
 * bind looks up each required view by id, casts it to the field's type and stores it in the
 * fragment's package-visible field, then returns an unbinder that holds the fragment; calling
 * unbind on that handle nulls the same three fields.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;

public class AuctionCountdownFragmentInnerControllsFragment$$ViewBinder<T extends AuctionCountdownFragmentInnerControllsFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent, using the quoted field name in its message,
    // so a layout missing any of these views fails at bind time instead of at first use.
    view = finder.findRequiredView(source, R.id.auction_precap_inner_countdown_bids_left, "field 'mBidsLeft'");
    target.mBidsLeft = finder.castView(view, R.id.auction_precap_inner_countdown_bids_left, "field 'mBidsLeft'");
    view = finder.findRequiredView(source, R.id.auction_precap_inner_countdown_kenny_message, "field 'mKennyMessage'");
    target.mKennyMessage = finder.castView(view, R.id.auction_precap_inner_countdown_kenny_message, "field 'mKennyMessage'");
    view = finder.findRequiredView(source, R.id.auction_precap_inner_countdown_timer, "field 'mTimerValue'");
    target.mTimerValue = finder.castView(view, R.id.auction_precap_inner_countdown_timer, "field 'mTimerValue'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends AuctionCountdownFragmentInnerControllsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The handle is single-use: after the first unbind the target is null, so a second call
      // throws instead of silently doing nothing.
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
