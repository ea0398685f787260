/*
 * Binds the race screen's two toolbar buttons from its layout into the fragment's fields and
 * returns an unbinder that clears them again. bind looks up each id as a required view, casts it
 * to the field's declared type and stores it. The returned InnerUnbinder keeps the target until
 * unbind nulls both fields, after which any further unbind call is refused.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;

public class AuctionRaceNewScreen$$ViewBinder<T extends AuctionRaceNewScreen> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.auction_race_fg_arrow_back, "field 'mArrowBackButton'");
    target.mArrowBackButton = finder.castView(view, R.id.auction_race_fg_arrow_back, "field 'mArrowBackButton'");
    view = finder.findRequiredView(source, R.id.auction_race_fg_chat_toolbar, "field 'mChatButton'");
    target.mChatButton = finder.castView(view, R.id.auction_race_fg_chat_toolbar, "field 'mChatButton'");
    return unbinder;
  }

  /**
   * Protected so that a binder for a subclass can return its own InnerUnbinder that clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AuctionRaceNewScreen> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so this guard makes any second call throw instead
      // of clearing the fields twice.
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
