/*
 * Copies the views of the tutorial_fragment_8 layout into the nine view fields of TutorialScreen8,
 * and clears them again later. bind looks up each id in source through the Finder, casts the view
 * to the field's type and assigns it. It then returns an InnerUnbinder that keeps the target.
 * Calling unbind on that object nulls the same nine fields and drops its target reference, so each
 * bind allows exactly one unbind.
 */
package com.zenderia.app.bidrush.fragment.tutorial;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.dd.morphingbutton.MorphingButton;
import com.natasa.progressviews.CircleProgressBar;

public class TutorialScreen8$$ViewBinder<T extends TutorialScreen8> implements ViewBinder<T> {
  /**
   * Fields are filled one after another in a fixed order. The quoted string names the field in the
   * error the Finder raises when an id is missing or the view has the wrong type. Binding
   * therefore stops at the first layout id that does not match, and later fields stay unset.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tutorial_fragment_8_kenny, "field 'mTutorialKenny'");
    target.mTutorialKenny = finder.castView(view, R.id.tutorial_fragment_8_kenny, "field 'mTutorialKenny'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_8_element, "field 'mTutorialElement'");
    target.mTutorialElement = finder.castView(view, R.id.tutorial_fragment_8_element, "field 'mTutorialElement'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_8_bubble, "field 'mBubble'");
    target.mBubble = finder.castView(view, R.id.tutorial_fragment_8_bubble, "field 'mBubble'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_8_bids_count, "field 'mBidsCount'");
    target.mBidsCount = finder.castView(view, R.id.tutorial_fragment_8_bids_count, "field 'mBidsCount'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_8_text, "field 'mKennyMessage'");
    target.mKennyMessage = finder.castView(view, R.id.tutorial_fragment_8_text, "field 'mKennyMessage'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_8_plus_button, "field 'mPlusButton'");
    target.mPlusButton = finder.castView(view, R.id.tutorial_fragment_8_plus_button, "field 'mPlusButton'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_8_minus_button, "field 'mMinusButton'");
    target.mMinusButton = finder.castView(view, R.id.tutorial_fragment_8_minus_button, "field 'mMinusButton'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_8_to_start, "field 'mToStart'");
    target.mToStart = finder.castView(view, R.id.tutorial_fragment_8_to_start, "field 'mToStart'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_8_progress_bar, "field 'mCircleProgressBar'");
    target.mCircleProgressBar = finder.castView(view, R.id.tutorial_fragment_8_progress_bar, "field 'mCircleProgressBar'");
    return unbinder;
  }

  /**
   * This is a hook that subclasses can override to return their own unbinder. The default only
   * wraps target so that unbind can reach it later.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TutorialScreen8> implements Unbinder {
    /**
     * This reference is non-null from bind until the first unbind, and null afterwards.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbinding already happened, so a second call fails instead of nulling
      // the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The fields are cleared before the reference is dropped, because the overridable unbind(T)
      // needs the target.
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned. Any field added to bind must also be cleared
     * here, or its view stays referenced after unbinding.
     */
    protected void unbind(T target) {
      target.mTutorialKenny = null;
      target.mTutorialElement = null;
      target.mBubble = null;
      target.mBidsCount = null;
      target.mKennyMessage = null;
      target.mPlusButton = null;
      target.mMinusButton = null;
      target.mToStart = null;
      target.mCircleProgressBar = null;
    }
  }
}
