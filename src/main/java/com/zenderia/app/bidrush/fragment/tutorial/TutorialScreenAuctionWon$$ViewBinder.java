/*
 * Connects the bubble, guide image and text fields of a TutorialScreenAuctionWon to views in its
 * layout by resource id, and fails if any view is missing or of the wrong type. It returns an
 * InnerUnbinder that later nulls those three fields.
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

public class TutorialScreenAuctionWon$$ViewBinder<T extends TutorialScreenAuctionWon> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tutorial_fragment_auction_won_bubble, "field 'mBubble'");
    target.mBubble = finder.castView(view, R.id.tutorial_fragment_auction_won_bubble, "field 'mBubble'");
    // The double underscore in this id matches the field's @BindView annotation, so the two must
    // change together.
    view = finder.findRequiredView(source, R.id.tutorial_fragment_auction_won__kenny, "field 'mKenny'");
    target.mKenny = finder.castView(view, R.id.tutorial_fragment_auction_won__kenny, "field 'mKenny'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_auction_won_text, "field 'mText'");
    target.mText = finder.castView(view, R.id.tutorial_fragment_auction_won_text, "field 'mText'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TutorialScreenAuctionWon> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is cleared after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Resets exactly the three fields that bind assigned.
     */
    protected void unbind(T target) {
      target.mBubble = null;
      target.mKenny = null;
      target.mText = null;
    }
  }
}
