/*
 * Connects four views of a TutorialScreen4 to its fields and can later clear them. bind looks up
 * the text, image, element and bubble ids, casts each view to its field's type and sets it on the
 * target. It then returns an InnerUnbinder that keeps the target. That unbinder's unbind nulls all
 * four fields and drops the target, so it may succeed only once.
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

public class TutorialScreen4$$ViewBinder<T extends TutorialScreen4> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder is protected so a subclass binder can substitute an unbinder that clears
    // additional fields; it is called before any lookup.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tutorial_fragment_4_text, "field 'mTutorialTextTv'");
    target.mTutorialTextTv = finder.castView(view, R.id.tutorial_fragment_4_text, "field 'mTutorialTextTv'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_4_kenny, "field 'mTutorialKenny'");
    target.mTutorialKenny = finder.castView(view, R.id.tutorial_fragment_4_kenny, "field 'mTutorialKenny'");
    // TutorialScreen4.updateTargetPosition sets this element's layout params, so a layout without
    // this id fails binding here.
    view = finder.findRequiredView(source, R.id.tutorial_fragment_4_element, "field 'mTutorialElement'");
    target.mTutorialElement = finder.castView(view, R.id.tutorial_fragment_4_element, "field 'mTutorialElement'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_4_bubble, "field 'mBubble'");
    target.mBubble = finder.castView(view, R.id.tutorial_fragment_4_bubble, "field 'mBubble'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TutorialScreen4> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind the target is null, so a second call throws here instead of
      // touching the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTutorialTextTv = null;
      target.mTutorialKenny = null;
      target.mTutorialElement = null;
      target.mBubble = null;
    }
  }
}
