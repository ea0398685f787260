/*
 * Binds the four views of the we-have-some-time tutorial slide to the fragment's fields, including
 * the card that is moved to a target position, and clears them on unbind. Each view is found by id
 * in the inflated source, cast to its field type and assigned. The returned InnerUnbinder keeps
 * the target only until its first unbind.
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

public class TutorialScreenWeHaveSomeTime$$ViewBinder<T extends TutorialScreenWeHaveSomeTime> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tutorial_screen_we_have_some_time_element, "field 'mElement'");
    target.mElement = finder.castView(view, R.id.tutorial_screen_we_have_some_time_element, "field 'mElement'");
    view = finder.findRequiredView(source, R.id.tutorial_screen_we_have_some_time_text, "field 'mTutorialTextTv'");
    target.mTutorialTextTv = finder.castView(view, R.id.tutorial_screen_we_have_some_time_text, "field 'mTutorialTextTv'");
    view = finder.findRequiredView(source, R.id.tutorial_screen_we_have_some_time_kenny, "field 'mTutorialKenny'");
    target.mTutorialKenny = finder.castView(view, R.id.tutorial_screen_we_have_some_time_kenny, "field 'mTutorialKenny'");
    view = finder.findRequiredView(source, R.id.tutorial_screen_we_have_some_time_bubble, "field 'mBubble'");
    target.mBubble = finder.castView(view, R.id.tutorial_screen_we_have_some_time_bubble, "field 'mBubble'");
    return unbinder;
  }

  /**
   * Protected so that a binder for a subclass can supply an InnerUnbinder subclass whose unbind(T)
   * also clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TutorialScreenWeHaveSomeTime> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind assigned, so the fragment holds no view references after unbind.
     */
    protected void unbind(T target) {
      target.mElement = null;
      target.mTutorialTextTv = null;
      target.mTutorialKenny = null;
      target.mBubble = null;
    }
  }
}
