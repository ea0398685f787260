/*
 * Wires the eight view fields of a TutorialScreen9 to views found in a layout and clears them
 * again later. bind looks up each view by resource id, casts it to the field's type and stores it
 * on the target, then returns an InnerUnbinder that holds that target. Calling unbind on that
 * InnerUnbinder nulls the same eight fields, and it can do so only once.
 */
package com.zenderia.app.bidrush.fragment.tutorial;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.natasa.progressviews.CircleSegmentBar;

public class TutorialScreen9$$ViewBinder<T extends TutorialScreen9> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup but returned only after every view has been found,
    // so a missing view means the caller never receives an unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is not found in source, and the quoted field name labels
    // that failure message; castView uses the same label if the view has the wrong type.
    view = finder.findRequiredView(source, R.id.tutorial_fragment_9_text, "field 'mKennyText'");
    target.mKennyText = finder.castView(view, R.id.tutorial_fragment_9_text, "field 'mKennyText'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_9_kenny, "field 'mTutorialKenny'");
    target.mTutorialKenny = finder.castView(view, R.id.tutorial_fragment_9_kenny, "field 'mTutorialKenny'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_9_element, "field 'mTutorialElement'");
    target.mTutorialElement = finder.castView(view, R.id.tutorial_fragment_9_element, "field 'mTutorialElement'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_9_bubble, "field 'mBubble'");
    target.mBubble = finder.castView(view, R.id.tutorial_fragment_9_bubble, "field 'mBubble'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_9_timer_time, "field 'mTimerValue'");
    target.mTimerValue = finder.castView(view, R.id.tutorial_fragment_9_timer_time, "field 'mTimerValue'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_9_bid_button, "field 'mBidButton'");
    target.mBidButton = finder.castView(view, R.id.tutorial_fragment_9_bid_button, "field 'mBidButton'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_9_progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.tutorial_fragment_9_progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_9_bids_left, "field 'mBidsLeft'");
    target.mBidsLeft = finder.castView(view, R.id.tutorial_fragment_9_bids_left, "field 'mBidsLeft'");
    return unbinder;
  }

  /**
   * This is a protected hook, so a subclass binder can return its own InnerUnbinder that also
   * clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TutorialScreen9> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled afterwards, a second unbind throws instead of touching a fragment
      // that was already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must mirror bind: every field set there is reset here, so the fragment keeps no views
     * after teardown.
     */
    protected void unbind(T target) {
      target.mKennyText = null;
      target.mTutorialKenny = null;
      target.mTutorialElement = null;
      target.mBubble = null;
      target.mTimerValue = null;
      target.mBidButton = null;
      target.mProgressBar = null;
      target.mBidsLeft = null;
    }
  }
}
