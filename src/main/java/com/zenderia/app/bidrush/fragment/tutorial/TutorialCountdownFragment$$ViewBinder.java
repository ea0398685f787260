/*
 * Binds the fragment's back-arrow and chat buttons by looking each up by id in the source view and
 * casting it into the target field. It returns an unbinder that keeps the target until unbind()
 * clears both fields. A second unbind() throws because the target reference has already been set
 * to null. Subclasses can supply their own unbinder through createUnbinder.
 */
package com.zenderia.app.bidrush.fragment.tutorial;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;

public class TutorialCountdownFragment$$ViewBinder<T extends TutorialCountdownFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Both views are required, so a layout missing either id fails here rather than leaving a null
    // field; the quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.auction_race_fg_arrow_back, "field 'mArrowBackButton'");
    target.mArrowBackButton = finder.castView(view, R.id.auction_race_fg_arrow_back, "field 'mArrowBackButton'");
    view = finder.findRequiredView(source, R.id.auction_race_fg_chat_toolbar, "field 'mChatButton'");
    target.mChatButton = finder.castView(view, R.id.auction_race_fg_chat_toolbar, "field 'mChatButton'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TutorialCountdownFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The null check is what stops a second unbind().
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mArrowBackButton = null;
      target.mChatButton = null;
    }
  }
}
