/*
 * Binds the three views of the someone-outbid tutorial slide to their fields and clears them
 * again. bind finds each view by id in the inflated source, casts it to the field's type and
 * stores it. It then returns an InnerUnbinder that keeps the target until unbind nulls those same
 * three fields.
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

public class TutorialScreenSomebodyOutbid$$ViewBinder<T extends TutorialScreenSomebodyOutbid> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws an exception naming the field when the id is absent from the layout,
    // so a renamed id fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tutorial_screen_somebody_outbid_text, "field 'mTutorialTextTv'");
    target.mTutorialTextTv = finder.castView(view, R.id.tutorial_screen_somebody_outbid_text, "field 'mTutorialTextTv'");
    view = finder.findRequiredView(source, R.id.tutorial_screen_somebody_outbid__kenny, "field 'mTutorialKenny'");
    target.mTutorialKenny = finder.castView(view, R.id.tutorial_screen_somebody_outbid__kenny, "field 'mTutorialKenny'");
    view = finder.findRequiredView(source, R.id.tutorial_screen_somebody_outbid_bubble, "field 'mBubble'");
    target.mBubble = finder.castView(view, R.id.tutorial_screen_somebody_outbid_bubble, "field 'mBubble'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TutorialScreenSomebodyOutbid> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one drops the target reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTutorialTextTv = null;
      target.mTutorialKenny = null;
      target.mBubble = null;
    }
  }
}
