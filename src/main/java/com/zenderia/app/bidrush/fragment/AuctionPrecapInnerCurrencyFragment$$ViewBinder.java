/*
 * Connects an AuctionPrecapInnerCurrencyFragment to its inflated layout. bind finds six views by
 * resource id in the source, casts each one to its field's type and stores it on the target, then
 * returns an unbinder that holds that target. Calling unbind on that unbinder nulls the same six
 * fields and drops the target, so a second unbind throws.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;

public class AuctionPrecapInnerCurrencyFragment$$ViewBinder<T extends AuctionPrecapInnerCurrencyFragment> implements ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the source, and castView throws if the view's
   * class doesn't match the field. Binding therefore stops at the first such view, and the quoted
   * strings name that field in the error.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.auction_precap_new_fragment_inner_currency_fg_currency_title, "field 'mCurrencyTitle'");
    target.mCurrencyTitle = finder.castView(view, R.id.auction_precap_new_fragment_inner_currency_fg_currency_title, "field 'mCurrencyTitle'");
    view = finder.findRequiredView(source, R.id.auction_precap_new_fragment_inner_currency_fg_currency_amount, "field 'mCurrencyAmount'");
    target.mCurrencyAmount = finder.castView(view, R.id.auction_precap_new_fragment_inner_currency_fg_currency_amount, "field 'mCurrencyAmount'");
    view = finder.findRequiredView(source, R.id.auction_precap_new_fragment_inner_currency_fg_currency_icon, "field 'mCurrencyIcon'");
    target.mCurrencyIcon = finder.castView(view, R.id.auction_precap_new_fragment_inner_currency_fg_currency_icon, "field 'mCurrencyIcon'");
    view = finder.findRequiredView(source, R.id.auction_precap_new_fragment_inner_currency_fg_currency_buy_btn, "field 'mCurrencyBuyButton'");
    target.mCurrencyBuyButton = finder.castView(view, R.id.auction_precap_new_fragment_inner_currency_fg_currency_buy_btn, "field 'mCurrencyBuyButton'");
    view = finder.findRequiredView(source, R.id.auction_precap_new_fragment_inner_currency_fg_online, "field 'mOnline'");
    target.mOnline = finder.castView(view, R.id.auction_precap_new_fragment_inner_currency_fg_online, "field 'mOnline'");
    view = finder.findRequiredView(source, R.id.auction_precap_inner_currency_linear, "field 'mFrame'");
    target.mFrame = finder.castView(view, R.id.auction_precap_inner_currency_linear, "field 'mFrame'");
    return unbinder;
  }

  /**
   * This is protected so that a subclass binder can return its own InnerUnbinder subclass that
   * clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AuctionPrecapInnerCurrencyFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * This is final so the null check and the clearing of target always run. Setting target to
     * null marks the bindings as cleared, which is what makes a second call throw.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Subclasses can override this to clear more fields. It assumes target is non-null, which the
     * public unbind checks first.
     */
    protected void unbind(T target) {
      target.mCurrencyTitle = null;
      target.mCurrencyAmount = null;
      target.mCurrencyIcon = null;
      target.mCurrencyBuyButton = null;
      target.mOnline = null;
      target.mFrame = null;
    }
  }
}
