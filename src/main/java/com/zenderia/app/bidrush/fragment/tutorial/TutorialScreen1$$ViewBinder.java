/*
 * Binds TutorialScreen1's five view fields from its layout and clears them again on unbind. bind
 * looks up each id with findRequiredView, which fails with an error naming the field if the view
 * is absent. It casts each view to its field's type and returns an unbinder holding the target.
 * Unbinding nulls the same five fields and drops the target, so a second unbind throws
 * IllegalStateException.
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
import com.rey.material.widget.Button;

public class TutorialScreen1$$ViewBinder<T extends TutorialScreen1> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    TutorialScreen1$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tutorial_fragment_1_title, "field 'mTutorialTitle'");
    target.mTutorialTitle = finder.castView(view, R.id.tutorial_fragment_1_title, "field 'mTutorialTitle'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_1_text, "field 'mTutorialText'");
    target.mTutorialText = finder.castView(view, R.id.tutorial_fragment_1_text, "field 'mTutorialText'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_1_button, "field 'mTutorialButton'");
    target.mTutorialButton = finder.castView(view, R.id.tutorial_fragment_1_button, "field 'mTutorialButton'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_1_kenny, "field 'mTutorialKenny'");
    target.mTutorialKenny = finder.castView(view, R.id.tutorial_fragment_1_kenny, "field 'mTutorialKenny'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_1_bubble, "field 'mBubble'");
    target.mBubble = finder.castView(view, R.id.tutorial_fragment_1_bubble, "field 'mBubble'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own unbinder that also clears further fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TutorialScreen1> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as cleared, which is what makes a repeated call fail.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTutorialTitle = null;
      target.mTutorialText = null;
      target.mTutorialButton = null;
      target.mTutorialKenny = null;
      target.mBubble = null;
    }
  }
}
