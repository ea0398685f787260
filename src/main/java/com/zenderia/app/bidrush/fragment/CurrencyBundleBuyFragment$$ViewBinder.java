/*
 * Binds the fragment's twelve annotated view fields to the views found in a layout source, then
 * returns an Unbinder that clears those same fields again. bind() looks up each view by id through
 * the Finder, casts it to the field's type and stores it on the target. The InnerUnbinder keeps
 * the target until unbind() is called once, then nulls every field bound here.
 */
package com.zenderia.app.bidrush.fragment;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.dd.processbutton.iml.ActionProcessButton;
import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.EditText;

/**
 * T is the fragment, or a subclass of it, whose package-visible view fields are written directly
 * by bind().
 */
public class CurrencyBundleBuyFragment$$ViewBinder<T extends CurrencyBundleBuyFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup and goes through the protected createUnbinder, so
    // a subclass of this binder can return its own InnerUnbinder subclass.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // With ButterKnife, findRequiredView throws if the id is not in the source, and castView
    // throws if the view is not of the field's type. The quoted field name is used only in those
    // error messages.
    view = finder.findRequiredView(source, R.id.currency_bundle_purchase_fragment_support, "field 'mSupportButton'");
    target.mSupportButton = finder.castView(view, R.id.currency_bundle_purchase_fragment_support, "field 'mSupportButton'");
    view = finder.findRequiredView(source, R.id.currency_bundle_purchase_fragment_arrow_back, "field 'mArrowBackButton'");
    target.mArrowBackButton = finder.castView(view, R.id.currency_bundle_purchase_fragment_arrow_back, "field 'mArrowBackButton'");
    view = finder.findRequiredView(source, R.id.currency_bundle_purchase_fragment_currency_icon, "field 'mCurrencyIcon'");
    target.mCurrencyIcon = finder.castView(view, R.id.currency_bundle_purchase_fragment_currency_icon, "field 'mCurrencyIcon'");
    view = finder.findRequiredView(source, R.id.currency_bundle_purchase_fragment_currency_description, "field 'mCurrenyDescription'");
    target.mCurrenyDescription = finder.castView(view, R.id.currency_bundle_purchase_fragment_currency_description, "field 'mCurrenyDescription'");
    view = finder.findRequiredView(source, R.id.currency_bundle_purchase_fragment_scan, "field 'mScanButton'");
    target.mScanButton = finder.castView(view, R.id.currency_bundle_purchase_fragment_scan, "field 'mScanButton'");
    view = finder.findRequiredView(source, R.id.currency_bundle_purchase_fragment_card_number, "field 'mCardNumberEt'");
    target.mCardNumberEt = finder.castView(view, R.id.currency_bundle_purchase_fragment_card_number, "field 'mCardNumberEt'");
    view = finder.findRequiredView(source, R.id.currency_bundle_purchase_fragment_card_cardholder_name, "field 'mCardholderName'");
    target.mCardholderName = finder.castView(view, R.id.currency_bundle_purchase_fragment_card_cardholder_name, "field 'mCardholderName'");
    view = finder.findRequiredView(source, R.id.currency_bundle_purchase_fragment_card_card_expire, "field 'mCardExpire'");
    target.mCardExpire = finder.castView(view, R.id.currency_bundle_purchase_fragment_card_card_expire, "field 'mCardExpire'");
    view = finder.findRequiredView(source, R.id.currency_bundle_purchase_fragment_card_cvc, "field 'mCardCVC'");
    target.mCardCVC = finder.castView(view, R.id.currency_bundle_purchase_fragment_card_cvc, "field 'mCardCVC'");
    view = finder.findRequiredView(source, R.id.currency_bundle_purchase_fragment_save_card, "field 'mSaveCard'");
    target.mSaveCard = finder.castView(view, R.id.currency_bundle_purchase_fragment_save_card, "field 'mSaveCard'");
    view = finder.findRequiredView(source, R.id.currency_bundle_purchase_fragment_buy_button, "field 'mBuyButton'");
    target.mBuyButton = finder.castView(view, R.id.currency_bundle_purchase_fragment_buy_button, "field 'mBuyButton'");
    view = finder.findRequiredView(source, R.id.currency_bundle_purchase_fragment_pay_with_paypal_button, "field 'mPaypalButton'");
    target.mPaypalButton = finder.castView(view, R.id.currency_bundle_purchase_fragment_pay_with_paypal_button, "field 'mPaypalButton'");
    // The caller must keep this unbinder and call unbind() when the views are released.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds a reference to the bound fragment until unbind() runs, so the fields can be cleared
   * later.
   */
  protected static class InnerUnbinder<T extends CurrencyBundleBuyFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind() throws instead of silently doing nothing. Nulling target after the field
      // reset releases the fragment reference held by this unbinder.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This is a protected hook, so a subclass can clear extra bindings and then call super. It
     * must stay in step with the fields assigned in bind().
     */
    protected void unbind(T target) {
      target.mSupportButton = null;
      target.mArrowBackButton = null;
      target.mCurrencyIcon = null;
      target.mCurrenyDescription = null;
      target.mScanButton = null;
      target.mCardNumberEt = null;
      target.mCardholderName = null;
      target.mCardExpire = null;
      target.mCardCVC = null;
      target.mSaveCard = null;
      target.mBuyButton = null;
      target.mPaypalButton = null;
    }
  }
}
