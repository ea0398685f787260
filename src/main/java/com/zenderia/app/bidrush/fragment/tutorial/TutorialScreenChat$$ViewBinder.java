/*
 * Attaches the five view fields of a TutorialScreenChat to views found by resource id. These
 * include the element that updateTargetPosition moves and the card that gets the outgoing chat
 * background. It returns an InnerUnbinder that nulls the same fields again.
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

public class TutorialScreenChat$$ViewBinder<T extends TutorialScreenChat> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // If any id is missing from source, findRequiredView fails before this unbinder is returned,
    // and the fields assigned up to that point stay set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tutorial_fragment_chat_element, "field 'mElement'");
    target.mElement = finder.castView(view, R.id.tutorial_fragment_chat_element, "field 'mElement'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_chat_bubble, "field 'mBubble'");
    target.mBubble = finder.castView(view, R.id.tutorial_fragment_chat_bubble, "field 'mBubble'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_chat_kenny, "field 'mTutorialKenny'");
    target.mTutorialKenny = finder.castView(view, R.id.tutorial_fragment_chat_kenny, "field 'mTutorialKenny'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_chat_text, "field 'mTutorialText'");
    target.mTutorialText = finder.castView(view, R.id.tutorial_fragment_chat_text, "field 'mTutorialText'");
    // mCardView is typed CardView in the fragment, so castView fails if this id names a different
    // kind of view.
    view = finder.findRequiredView(source, R.id.tutorial_fragment_chat_card_view, "field 'mCardView'");
    target.mCardView = finder.castView(view, R.id.tutorial_fragment_chat_card_view, "field 'mCardView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TutorialScreenChat> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on a repeat call, because target is nulled after the first unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind assigned.
     */
    protected void unbind(T target) {
      target.mElement = null;
      target.mBubble = null;
      target.mTutorialKenny = null;
      target.mTutorialText = null;
      target.mCardView = null;
    }
  }
}
