/*
 * Binds the four views of the referral screen onto the matching fields of a RefferalFragment and
 * returns an unbinder that later clears them. bind finds each view by id in the source, which must
 * contain it, casts it to the field's declared type, which includes two third-party button
 * classes, and assigns it. createUnbinder is the hook that chooses which InnerUnbinder is
 * returned. The unbinder works once: it nulls its target after clearing, so a second unbind call
 * throws.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.dd.processbutton.iml.ActionProcessButton;
import com.rey.material.widget.Button;

public class RefferalFragment$$ViewBinder<T extends RefferalFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.refferal_screen_activate_button, "field 'mActivateButton'");
    target.mActivateButton = finder.castView(view, R.id.refferal_screen_activate_button, "field 'mActivateButton'");
    view = finder.findRequiredView(source, R.id.refferal_screen_invite_button, "field 'mInviteButton'");
    target.mInviteButton = finder.castView(view, R.id.refferal_screen_invite_button, "field 'mInviteButton'");
    view = finder.findRequiredView(source, R.id.refferal_screen_promocode, "field 'mPromocodeTv'");
    target.mPromocodeTv = finder.castView(view, R.id.refferal_screen_promocode, "field 'mPromocodeTv'");
    view = finder.findRequiredView(source, R.id.refferal_screen_promocode_et, "field 'mPromocodeEt'");
    target.mPromocodeEt = finder.castView(view, R.id.refferal_screen_promocode_et, "field 'mPromocodeEt'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RefferalFragment> implements Unbinder {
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
     * Nulling these fields is what the fragment's network callbacks check to see that the view is
     * gone.
     */
    protected void unbind(T target) {
      target.mActivateButton = null;
      target.mInviteButton = null;
      target.mPromocodeTv = null;
      target.mPromocodeEt = null;
    }
  }
}
