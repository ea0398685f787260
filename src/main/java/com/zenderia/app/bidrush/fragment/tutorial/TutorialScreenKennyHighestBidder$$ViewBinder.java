/*
 * Binds the six views of the highest-bidder tutorial layout (avatar, winner name, bubble, card,
 * image and text) into the fragment's fields and returns an unbinder that clears them. bind looks
 * up each id in the source, casts the view to the field's type and assigns it. InnerUnbinder keeps
 * the target until unbind nulls the same six fields, and a second unbind throws.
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

public class TutorialScreenKennyHighestBidder$$ViewBinder<T extends TutorialScreenKennyHighestBidder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // A missing id fails here with the quoted field description rather than leaving mUserAvatar
    // null.
    view = finder.findRequiredView(source, R.id.tutorial_fragment_kenny_highest_bidder_avatar, "field 'mUserAvatar'");
    target.mUserAvatar = finder.castView(view, R.id.tutorial_fragment_kenny_highest_bidder_avatar, "field 'mUserAvatar'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_kenny_highest_bidder_winner_name, "field 'mWinnerName'");
    target.mWinnerName = finder.castView(view, R.id.tutorial_fragment_kenny_highest_bidder_winner_name, "field 'mWinnerName'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_kenny_highest_bidder_bubble, "field 'mBubble'");
    target.mBubble = finder.castView(view, R.id.tutorial_fragment_kenny_highest_bidder_bubble, "field 'mBubble'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_kenny_highest_bidder_element, "field 'mTutorialElement'");
    target.mTutorialElement = finder.castView(view, R.id.tutorial_fragment_kenny_highest_bidder_element, "field 'mTutorialElement'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_kenny_highest_bidder_kenny, "field 'mTutorialKenny'");
    target.mTutorialKenny = finder.castView(view, R.id.tutorial_fragment_kenny_highest_bidder_kenny, "field 'mTutorialKenny'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_kenny_highest_bidder_text, "field 'mTutorialText'");
    target.mTutorialText = finder.castView(view, R.id.tutorial_fragment_kenny_highest_bidder_text, "field 'mTutorialText'");
    return unbinder;
  }

  /**
   * Overridable, so a subclass binder can supply an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TutorialScreenKennyHighestBidder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Releases this unbinder's hold on the fragment and marks the bindings as cleared for the
      // guard above.
      target = null;
    }

    protected void unbind(T target) {
      target.mUserAvatar = null;
      target.mWinnerName = null;
      target.mBubble = null;
      target.mTutorialElement = null;
      target.mTutorialKenny = null;
      target.mTutorialText = null;
    }
  }
}
