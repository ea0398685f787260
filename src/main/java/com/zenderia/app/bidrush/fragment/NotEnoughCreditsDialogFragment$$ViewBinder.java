/*
 * Finds the message text view and the store button in a NotEnoughCreditsDialogFragment's layout,
 * casts them to the field types and assigns them. It returns an Unbinder that nulls both fields.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.rey.material.widget.Button;

public class NotEnoughCreditsDialogFragment$$ViewBinder<T extends NotEnoughCreditsDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup passes its field name, so a missing id is reported against that field.
    view = finder.findRequiredView(source, R.id.not_enough_currency_dialog_text, "field 'mDialogText'");
    target.mDialogText = finder.castView(view, R.id.not_enough_currency_dialog_text, "field 'mDialogText'");
    view = finder.findRequiredView(source, R.id.not_enough_currency_store_button, "field 'mGoToStoreButton'");
    target.mGoToStoreButton = finder.castView(view, R.id.not_enough_currency_store_button, "field 'mGoToStoreButton'");
    return unbinder;
  }

  /**
   * Hook for subclasses to supply a different unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NotEnoughCreditsDialogFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Allows one unbind per bind: the fragment reference is dropped after clearing, and any
      // later call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mDialogText = null;
      target.mGoToStoreButton = null;
    }
  }
}
