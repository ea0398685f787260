/*
 * Binds the four views of the countdown tutorial layout into the fragment's fields and returns an
 * unbinder that clears them again. bind looks up each view in the source by its resource id, casts
 * it to the field's type and assigns it. The returned InnerUnbinder holds the target until unbind
 * nulls those same four fields, so the lists in bind and unbind must match the fragment's
 * @BindView fields.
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

public class TutorialScreenCountdownYourBids$$ViewBinder<T extends TutorialScreenCountdownYourBids> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // layout, so a renamed or removed view surfaces at bind time rather than as a later null.
    view = finder.findRequiredView(source, R.id.tutorial_countdown_your_bids_element, "field 'mElement'");
    target.mElement = finder.castView(view, R.id.tutorial_countdown_your_bids_element, "field 'mElement'");
    view = finder.findRequiredView(source, R.id.tutorial_countdown_your_bids_bids_left, "field 'mTutorialTextTv'");
    target.mTutorialTextTv = finder.castView(view, R.id.tutorial_countdown_your_bids_bids_left, "field 'mTutorialTextTv'");
    view = finder.findRequiredView(source, R.id.tutorial_countdown_your_bids_kenny, "field 'mTutorialKenny'");
    target.mTutorialKenny = finder.castView(view, R.id.tutorial_countdown_your_bids_kenny, "field 'mTutorialKenny'");
    view = finder.findRequiredView(source, R.id.tutorial_countdown_your_bids_bubble, "field 'mBubble'");
    target.mBubble = finder.castView(view, R.id.tutorial_countdown_your_bids_bubble, "field 'mBubble'");
    return unbinder;
  }

  /**
   * Subclasses can override this hook to return an unbinder that also clears their own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TutorialScreenCountdownYourBids> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of passing silently, because target is nulled after the
      // first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mElement = null;
      target.mTutorialTextTv = null;
      target.mTutorialKenny = null;
      target.mBubble = null;
    }
  }
}
