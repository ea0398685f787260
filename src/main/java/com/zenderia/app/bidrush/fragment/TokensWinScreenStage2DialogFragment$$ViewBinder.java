/*
 * Binds the six view fields of the stage-2 win dialog to views found by resource id in a given
 * source, and returns an unbinder that later clears them. bind looks up each required view, casts
 * it to its field's type and assigns it to the target. The returned InnerUnbinder holds the target
 * until unbind is called, and it may be called only once.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.rey.material.widget.Button;

import de.hdodenhof.circleimageview.CircleImageView;

public class TokensWinScreenStage2DialogFragment$$ViewBinder<T extends TokensWinScreenStage2DialogFragment>
    implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so binding
    // stops at the first missing view.
    view = finder.findRequiredView(source, R.id.tokens_win_screen_close_button, "field 'mCloseButton'");
    // castView converts the found view to the field's declared type, here an ImageButton, and uses
    // the same description if the types do not match.
    target.mCloseButton = finder.castView(view, R.id.tokens_win_screen_close_button, "field 'mCloseButton'");
    view = finder.findRequiredView(source, R.id.tokens_win_screen_item_image, "field 'mItemImageView'");
    target.mItemImageView = finder.castView(view, R.id.tokens_win_screen_item_image, "field 'mItemImageView'");
    view = finder.findRequiredView(source, R.id.tokens_win_screen_item_price, "field 'mItemPrice'");
    target.mItemPrice = finder.castView(view, R.id.tokens_win_screen_item_price, "field 'mItemPrice'");
    view = finder.findRequiredView(source, R.id.tokens_win_screen_winner_image, "field 'mWinnerImageView'");
    target.mWinnerImageView = finder.castView(view, R.id.tokens_win_screen_winner_image, "field 'mWinnerImageView'");
    view = finder.findRequiredView(source, R.id.tokens_win_screen_winner_name, "field 'mWinnerName'");
    target.mWinnerName = finder.castView(view, R.id.tokens_win_screen_winner_name, "field 'mWinnerName'");
    view = finder.findRequiredView(source, R.id.tokens_win_screen_play_for_prizes_button, "field 'mPlayForPrizesButton'");
    target.mPlayForPrizesButton = finder.castView(view, R.id.tokens_win_screen_play_for_prizes_button, "field 'mPlayForPrizesButton'");
    return unbinder;
  }

  /**
   * The unbinder is created through this overridable method so a subclass can return one that
   * clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TokensWinScreenStage2DialogFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind is an error, not a silent no-op, because the target reference is nulled
      // once the fields are cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the six fields assigned in bind, so a field added there needs a matching line
     * here.
     */
    protected void unbind(T target) {
      target.mCloseButton = null;
      target.mItemImageView = null;
      target.mItemPrice = null;
      target.mWinnerImageView = null;
      target.mWinnerName = null;
      target.mPlayForPrizesButton = null;
    }
  }
}
