/*
 * Binds six views of a ShipmentTrackingFragment layout onto the fragment's fields and returns an
 * Unbinder that clears them again. bind looks each view up by id in source, casts it to the
 * field's type and assigns it, in the same order as the fields are declared; the quoted string
 * names the field in any error about that view. InnerUnbinder keeps the target only until its
 * first unbind, which nulls all six fields together, so checking any one field shows whether the
 * views are still bound.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.dd.processbutton.iml.ActionProcessButton;
import com.rey.material.widget.Button;

public class ShipmentTrackingFragment$$ViewBinder<T extends com.zenderia.app.bidrush.fragment.ShipmentTrackingFragment>
  implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder captures the target before any view is looked up and is returned only after all
    // six fields are set.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.shipment_fg_date_sent, "field 'mSendDateTv'");
    target.mSendDateTv = finder.castView(view, R.id.shipment_fg_date_sent, "field 'mSendDateTv'");
    view = finder.findRequiredView(source, R.id.shipment_fg_date_arrival, "field 'mArriveDateTv'");
    target.mArriveDateTv = finder.castView(view, R.id.shipment_fg_date_arrival, "field 'mArriveDateTv'");
    view = finder.findRequiredView(source, R.id.shipment_fg_item_title, "field 'mItemNameTv'");
    target.mItemNameTv = finder.castView(view, R.id.shipment_fg_item_title, "field 'mItemNameTv'");
    view = finder.findRequiredView(source, R.id.shipment_fg_tracking_number, "field 'mTrackingNumberTv'");
    target.mTrackingNumberTv = finder.castView(view, R.id.shipment_fg_tracking_number, "field 'mTrackingNumberTv'");
    view = finder.findRequiredView(source, R.id.shipment_fg_share_button, "field 'mShareButton'");
    target.mShareButton = finder.castView(view, R.id.shipment_fg_share_button, "field 'mShareButton'");
    view = finder.findRequiredView(source, R.id.shipment_fg_i_have_received_prize, "field 'mReceivedPrizeButon'");
    target.mReceivedPrizeButon = finder.castView(view, R.id.shipment_fg_i_have_received_prize, "field 'mReceivedPrizeButon'");
    return unbinder;
  }

  /**
   * Protected so a subclass can supply its own InnerUnbinder, for example one whose unbind(T)
   * clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.zenderia.app.bidrush.fragment.ShipmentTrackingFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Makes unbinding one-shot: after the first call target is null, so a second call throws
      // instead of touching the fragment again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference means a kept Unbinder no longer holds the fragment.
      target = null;
    }

    /**
     * Clears the same six fields that bind set, so the fragment's null checks on mSendDateTv show
     * whether its views are gone.
     */
    protected void unbind(T target) {
      target.mSendDateTv = null;
      target.mArriveDateTv = null;
      target.mItemNameTv = null;
      target.mTrackingNumberTv = null;
      target.mShareButton = null;
      target.mReceivedPrizeButon = null;
    }
  }
}
