/*
 * Binds three views of a PaymentsSwipeFragment layout into the fragment's fields through a
 * ButterKnife Finder, and returns an Unbinder that clears them again. bind looks up each view by
 * id, casts it and stores it in the target, then hands back an InnerUnbinder that holds that
 * target. That unbinder nulls the same three fields once and refuses a second call.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;

public class PaymentsSwipeFragment$$ViewBinder<T extends PaymentsSwipeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails at once if the layout lacks the id, so a field is never left null by
    // bind; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.bid_packages_screen_currency_icon, "field 'mCurrencyImageView'");
    target.mCurrencyImageView = finder.castView(view, R.id.bid_packages_screen_currency_icon, "field 'mCurrencyImageView'");
    view = finder.findRequiredView(source, R.id.bid_packages_screen_currency_amount, "field 'mCurrencyAmount'");
    target.mCurrencyAmount = finder.castView(view, R.id.bid_packages_screen_currency_amount, "field 'mCurrencyAmount'");
    view = finder.findRequiredView(source, R.id.bid_packages_screen_currency_ll, "field 'mCurrency'");
    target.mCurrency = finder.castView(view, R.id.bid_packages_screen_currency_ll, "field 'mCurrency'");
    return unbinder;
  }

  /**
   * The unbinder is made in its own protected method so a subclass can supply a different one.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PaymentsSwipeFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a repeated call throws instead of running
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mCurrencyImageView = null;
      target.mCurrencyAmount = null;
      target.mCurrency = null;
    }
  }
}
