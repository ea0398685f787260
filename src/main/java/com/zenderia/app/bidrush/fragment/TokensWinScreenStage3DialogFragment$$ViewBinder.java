/*
 * Binds the stage-3 win dialog's finish button and close button to views found by id in a given
 * source, and returns an unbinder that nulls both fields. Each lookup fails with the quoted field
 * name if the view is missing or has the wrong type. unbind may be called once; a second call
 * throws because the target has already been cleared.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.rey.material.widget.Button;

public class TokensWinScreenStage3DialogFragment$$ViewBinder<T extends TokensWinScreenStage3DialogFragment>
    implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The finish field is bound to the view whose id names the play-for-prizes button.
    view = finder.findRequiredView(source, R.id.tokens_win_screen_3_play_for_prizes_button, "field 'mFinishButton'");
    target.mFinishButton = finder.castView(view, R.id.tokens_win_screen_3_play_for_prizes_button, "field 'mFinishButton'");
    view = finder.findRequiredView(source, R.id.tokens_win_screen_3_close_button, "field 'mCloseButton'");
    target.mCloseButton = finder.castView(view, R.id.tokens_win_screen_3_close_button, "field 'mCloseButton'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TokensWinScreenStage3DialogFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after its fields are cleared, which is what makes a repeated unbind
      // detectable.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mFinishButton = null;
      target.mCloseButton = null;
    }
  }
}
