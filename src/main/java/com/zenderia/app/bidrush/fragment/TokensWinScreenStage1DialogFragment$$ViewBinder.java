/*
 * Binds the item photo, winner photo, winner name and item title views of the first win-screen
 * stage to the fragment's four fields. bind finds each required view by id in the source and casts
 * it into its field, then returns the InnerUnbinder built by createUnbinder. When unbind runs,
 * that unbinder sets the same four fields back to null and refuses a second call.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;

import de.hdodenhof.circleimageview.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class TokensWinScreenStage1DialogFragment$$ViewBinder<T extends TokensWinScreenStage1DialogFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The id ending in "itme_title" below is used exactly as it is spelled in the resources, so
    // renaming either the id or the field means changing both places.
    view = finder.findRequiredView(source, R.id.tokens_win_screen_stage_1_item_photo, "field 'mItemImageView'");
    target.mItemImageView = finder.castView(view, R.id.tokens_win_screen_stage_1_item_photo, "field 'mItemImageView'");
    view = finder.findRequiredView(source, R.id.tokens_win_screen_stage_1_winner_photo, "field 'mWinnerPhoto'");
    target.mWinnerPhoto = finder.castView(view, R.id.tokens_win_screen_stage_1_winner_photo, "field 'mWinnerPhoto'");
    view = finder.findRequiredView(source, R.id.tokens_win_screen_stage_1_winner_name, "field 'mWinnerName'");
    target.mWinnerName = finder.castView(view, R.id.tokens_win_screen_stage_1_winner_name, "field 'mWinnerName'");
    view = finder.findRequiredView(source, R.id.tokens_win_screen_stage_1_itme_title, "field 'mItemTitle'");
    target.mItemTitle = finder.castView(view, R.id.tokens_win_screen_stage_1_itme_title, "field 'mItemTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TokensWinScreenStage1DialogFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Because target is nulled after the first unbind, a repeated call throws here instead of
      // clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must clear the same four fields that bind assigns, so the two lists have to change
     * together.
     */
    protected void unbind(T target) {
      target.mItemImageView = null;
      target.mWinnerPhoto = null;
      target.mWinnerName = null;
      target.mItemTitle = null;
    }
  }
}
