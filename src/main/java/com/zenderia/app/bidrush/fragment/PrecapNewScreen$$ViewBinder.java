/*
 * Binds the four views of the precap screen onto the matching fields of a PrecapNewScreen and
 * returns an unbinder that later clears them. bind looks up each view by id in the source, which
 * must contain it, casts it to the field's type and assigns it. createUnbinder is the hook that
 * chooses which InnerUnbinder bind returns. The unbinder works once: it nulls its target after
 * clearing, so a second unbind call throws.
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

public class PrecapNewScreen$$ViewBinder<T extends PrecapNewScreen> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.precap_screen_currency_icon, "field 'mCurrencyIcon'");
    target.mCurrencyIcon = finder.castView(view, R.id.precap_screen_currency_icon, "field 'mCurrencyIcon'");
    view = finder.findRequiredView(source, R.id.precap_screen_currency_amount, "field 'mCurrencyAmount'");
    target.mCurrencyAmount = finder.castView(view, R.id.precap_screen_currency_amount, "field 'mCurrencyAmount'");
    view = finder.findRequiredView(source, R.id.precap_screen_auction_title, "field 'mAuctionTitle'");
    target.mAuctionTitle = finder.castView(view, R.id.precap_screen_auction_title, "field 'mAuctionTitle'");
    view = finder.findRequiredView(source, R.id.precap_screen_arrow_back, "field 'mArrowBack'");
    target.mArrowBack = finder.castView(view, R.id.precap_screen_arrow_back, "field 'mArrowBack'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PrecapNewScreen> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind already ran, so a repeated call fails loudly instead of doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Resets every field bind assigned, so the fragment holds no views after its layout is gone.
     */
    protected void unbind(T target) {
      target.mCurrencyIcon = null;
      target.mCurrencyAmount = null;
      target.mAuctionTitle = null;
      target.mArrowBack = null;
    }
  }
}
