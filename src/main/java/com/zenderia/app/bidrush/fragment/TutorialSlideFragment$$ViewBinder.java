/*
 * Binds a tutorial slide's image, title and text views to the fragment's fields by id, casting
 * each to the field's type. It returns an unbinder that sets the three fields back to null on its
 * single permitted unbind call. The first missing view ends binding with an error naming its
 * field.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;

public class TutorialSlideFragment$$ViewBinder<T extends TutorialSlideFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Created first, so that an overriding createUnbinder decides what unbind later clears.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tutorial_slide_screen_image, "field 'mSlideImage'");
    target.mSlideImage = finder.castView(view, R.id.tutorial_slide_screen_image, "field 'mSlideImage'");
    view = finder.findRequiredView(source, R.id.tutorial_slide_screen_title, "field 'mSlideTitle'");
    target.mSlideTitle = finder.castView(view, R.id.tutorial_slide_screen_title, "field 'mSlideTitle'");
    view = finder.findRequiredView(source, R.id.tutorial_slide_screen_text, "field 'mSlideText'");
    target.mSlideText = finder.castView(view, R.id.tutorial_slide_screen_text, "field 'mSlideText'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TutorialSlideFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Calling unbind twice throws, since target is null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mSlideImage = null;
      target.mSlideTitle = null;
      target.mSlideText = null;
    }
  }
}
