/*
 * Sets ShipmentFragment's nine view fields to the views found by id in the source, and returns an
 * unbinder that sets them back to null. For each field, bind looks up the required view and casts
 * it to the field's type. The quoted field name is passed to the finder for use in its error if
 * the view is missing or has the wrong type. The fragment calls ButterKnife.bind in onCreateView
 * and calls the returned unbinder's unbind in onDestroyView.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.dd.processbutton.iml.ActionProcessButton;
import com.rey.material.widget.EditText;
import com.rey.material.widget.Spinner;

public class ShipmentFragment$$ViewBinder<T extends ShipmentFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup and holds the target so it can clear the fields
    // later.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws rather than returning null when the id is absent from the source, so
    // no field is left unset without an error.
    view = finder.findRequiredView(source, R.id.shipment_address_1, "field 'mShipmentAdress1Et'");
    target.mShipmentAdress1Et = finder.castView(view, R.id.shipment_address_1, "field 'mShipmentAdress1Et'");
    view = finder.findRequiredView(source, R.id.shipment_address_2, "field 'mShipmentAdress2Et'");
    target.mShipmentAdress2Et = finder.castView(view, R.id.shipment_address_2, "field 'mShipmentAdress2Et'");
    view = finder.findRequiredView(source, R.id.shipment_city, "field 'mShipmentCityEt'");
    target.mShipmentCityEt = finder.castView(view, R.id.shipment_city, "field 'mShipmentCityEt'");
    view = finder.findRequiredView(source, R.id.shipment_postal_code, "field 'mShipmentZipEt'");
    target.mShipmentZipEt = finder.castView(view, R.id.shipment_postal_code, "field 'mShipmentZipEt'");
    view = finder.findRequiredView(source, R.id.shipment_country, "field 'mCountrySpinner'");
    target.mCountrySpinner = finder.castView(view, R.id.shipment_country, "field 'mCountrySpinner'");
    view = finder.findRequiredView(source, R.id.shipment_state, "field 'mStateSpinner'");
    target.mStateSpinner = finder.castView(view, R.id.shipment_state, "field 'mStateSpinner'");
    view = finder.findRequiredView(source, R.id.shipment_confirm_button, "field 'mConfirmButton'");
    target.mConfirmButton = finder.castView(view, R.id.shipment_confirm_button, "field 'mConfirmButton'");
    view = finder.findRequiredView(source, R.id.shipment_fg_chat_btn, "field 'mSupportButton'");
    target.mSupportButton = finder.castView(view, R.id.shipment_fg_chat_btn, "field 'mSupportButton'");
    view = finder.findRequiredView(source, R.id.shipment_arrow_back, "field 'mGoBackButton'");
    target.mGoBackButton = finder.castView(view, R.id.shipment_arrow_back, "field 'mGoBackButton'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return its own unbinder that clears additional fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ShipmentFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final and single-use: the target is nulled after the first call, so a second call throws
     * IllegalStateException.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference releases the fragment and marks this unbinder as spent.
      target = null;
    }

    /**
     * Clears exactly the nine fields that bind set. A subclass can override it to clear more.
     */
    protected void unbind(T target) {
      target.mShipmentAdress1Et = null;
      target.mShipmentAdress2Et = null;
      target.mShipmentCityEt = null;
      target.mShipmentZipEt = null;
      target.mCountrySpinner = null;
      target.mStateSpinner = null;
      target.mConfirmButton = null;
      target.mSupportButton = null;
      target.mGoBackButton = null;
    }
  }
}
