/*
 * Attaches six views found in a layout to the matching fields of a TutorialScreen7 and returns an
 * object that later clears those same fields. bind looks up each view by resource id as a required
 * view, casts it to the field's type and assigns it. The returned unbinder holds the target until
 * unbind is called; it then nulls every bound field and drops the target, so a second unbind call
 * throws.
 */
package com.zenderia.app.bidrush.fragment.tutorial;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.dd.morphingbutton.MorphingButton;

public class TutorialScreen7$$ViewBinder<T extends TutorialScreen7> implements ViewBinder<T> {
  /**
   * The field descriptions passed with each id are only text for the failure raised when a view is
   * absent or has the wrong type, so a layout without any of these six ids makes binding fail
   * rather than leave a field null.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tutorial_fragment_7_kenny, "field 'mTutorialKenny'");
    target.mTutorialKenny = (ImageView) finder.castView(view, R.id.tutorial_fragment_7_kenny, "field 'mTutorialKenny'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_7_element, "field 'mTutorialElement'");
    target.mTutorialElement = (LinearLayout) finder.castView(view, R.id.tutorial_fragment_7_element, "field 'mTutorialElement'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_7_bubble, "field 'mBubble'");
    target.mBubble = (LinearLayout) finder.castView(view, R.id.tutorial_fragment_7_bubble, "field 'mBubble'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_7_bids_count, "field 'mBidsCount'");
    target.mBidsCount = (TextView) finder.castView(view, R.id.tutorial_fragment_7_bids_count, "field 'mBidsCount'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_7_plus_button, "field 'mPlusButton'");
    target.mPlusButton = (MorphingButton) finder.castView(view, R.id.tutorial_fragment_7_plus_button, "field 'mPlusButton'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_7_minus_button, "field 'mMinusButton'");
    target.mMinusButton = (MorphingButton) finder.castView(view, R.id.tutorial_fragment_7_minus_button, "field 'mMinusButton'");
    return unbinder;
  }

  /**
   * Kept as a separate protected hook so a subclass can return its own InnerUnbinder, for example
   * one whose unbind(T) clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TutorialScreen7> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the one-shot rule cannot be overridden: the target is nulled after clearing, and
     * that null is what makes a repeated call fail.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same six fields bind assigned, so the fragment keeps no view references after
     * unbinding.
     */
    protected void unbind(T target) {
      target.mTutorialKenny = null;
      target.mTutorialElement = null;
      target.mBubble = null;
      target.mBidsCount = null;
      target.mPlusButton = null;
      target.mMinusButton = null;
    }
  }
}
