/*
 * Binds the eight views of the item-description tutorial layout, including a circular progress bar
 * and its percent label, into the fragment's fields and returns an unbinder that clears them. Each
 * view is found by id in the source, cast to the field's declared type and assigned. InnerUnbinder
 * keeps the target until unbind nulls all eight fields. The id and field lists here must match the
 * fragment's @BindView declarations one for one.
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
import com.natasa.progressviews.CircleProgressBar;

public class TutorialScreenItemDescription$$ViewBinder<T extends TutorialScreenItemDescription> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup; if a lookup throws, it is never returned.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tutorial_fragment_item_element, "field 'mElement'");
    target.mElement = finder.castView(view, R.id.tutorial_fragment_item_element, "field 'mElement'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_item_image, "field 'mItemImage'");
    target.mItemImage = finder.castView(view, R.id.tutorial_fragment_item_image, "field 'mItemImage'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_item_title, "field 'mItemTitle'");
    target.mItemTitle = finder.castView(view, R.id.tutorial_fragment_item_title, "field 'mItemTitle'");
    // castView throws with the quoted field description if the view at this id is not a
    // CircleProgressBar, so a change of view type in the layout fails here.
    view = finder.findRequiredView(source, R.id.tutorial_fragment_item_progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.tutorial_fragment_item_progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_item_percent, "field 'mStagePercent'");
    target.mStagePercent = finder.castView(view, R.id.tutorial_fragment_item_percent, "field 'mStagePercent'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_item_bubble, "field 'mBubble'");
    target.mBubble = finder.castView(view, R.id.tutorial_fragment_item_bubble, "field 'mBubble'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_item_kenny, "field 'mTutorialKenny'");
    target.mTutorialKenny = finder.castView(view, R.id.tutorial_fragment_item_kenny, "field 'mTutorialKenny'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_item_text, "field 'mTutorialText'");
    target.mTutorialText = finder.castView(view, R.id.tutorial_fragment_item_text, "field 'mTutorialText'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TutorialScreenItemDescription> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because target is set to null after the first pass.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * After this runs, fragment code that touches these fields must check for null.
     */
    protected void unbind(T target) {
      target.mElement = null;
      target.mItemImage = null;
      target.mItemTitle = null;
      target.mProgressBar = null;
      target.mStagePercent = null;
      target.mBubble = null;
      target.mTutorialKenny = null;
      target.mTutorialText = null;
    }
  }
}
