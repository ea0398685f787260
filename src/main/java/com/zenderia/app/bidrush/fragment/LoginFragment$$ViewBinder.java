/*
 * Assigns the Facebook login button from a LoginFragment's layout to its mLoginButton field, and
 * returns an Unbinder that sets that field back to null.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.facebook.login.widget.LoginButton;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.login_fragment_login_button, "field 'mLoginButton'");
    target.mLoginButton = finder.castView(view, R.id.login_fragment_login_button, "field 'mLoginButton'");
    return unbinder;
  }

  /**
   * Overridable factory for the unbinder, called at the start of bind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LoginFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on a second call, because the first call drops its reference to the fragment after
      // clearing the field.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mLoginButton = null;
    }
  }
}
