/*
 * Binds the four view fields of a TutorialScreen6 by resource id and returns an unbinder that
 * nulls them again. Each field's view is looked up as required and cast to its declared type, with
 * a quoted field name for failure messages. The unbinder works once: it clears the fields and
 * drops its target, and any second unbind throws.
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

public class TutorialScreen6$$ViewBinder<T extends TutorialScreen6> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before the lookups, and through the protected createUnbinder, so a subclass can
    // substitute its own unbinder.
    TutorialScreen6$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tutorial_fragment_6_tokens_amount, "field 'mTokensAmount'");
    target.mTokensAmount = finder.castView(view, R.id.tutorial_fragment_6_tokens_amount, "field 'mTokensAmount'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_6_kenny, "field 'mTutorialKenny'");
    target.mTutorialKenny = finder.castView(view, R.id.tutorial_fragment_6_kenny, "field 'mTutorialKenny'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_6_element, "field 'mTutorialElement'");
    target.mTutorialElement = finder.castView(view, R.id.tutorial_fragment_6_element, "field 'mTutorialElement'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_6_bubble, "field 'mBubble'");
    target.mBubble = finder.castView(view, R.id.tutorial_fragment_6_bubble, "field 'mBubble'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TutorialScreen6> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the bindings were already cleared, so a repeated unbind fails instead
      // of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same four fields that bind assigned, releasing the views of the old layout.
     */
    protected void unbind(T target) {
      target.mTokensAmount = null;
      target.mTutorialKenny = null;
      target.mTutorialElement = null;
      target.mBubble = null;
    }
  }
}
