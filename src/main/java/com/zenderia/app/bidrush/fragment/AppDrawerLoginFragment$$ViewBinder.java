/*
 * Binds the login drawer fragment's bubble and login-button fields to their views, and clears them
 * again. bind finds each required view by id in the source, casts it and stores it on the target,
 * then returns an unbinder that holds the target. The first call to that unbinder's unbind nulls
 * both fields; any later call throws IllegalStateException.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;

public class AppDrawerLoginFragment$$ViewBinder<T extends com.zenderia.app.bidrush.fragment.AppDrawerLoginFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is used in the error message if the view with this id is missing or
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.drawer_login_inner_fragment_login_bubble, "field 'mBubble'");
    target.mBubble = finder.castView(view, R.id.drawer_login_inner_fragment_login_bubble, "field 'mBubble'");
    view = finder.findRequiredView(source, R.id.drawer_login_inner_fragment_login_button, "field 'mLoginButton'");
    target.mLoginButton = finder.castView(view, R.id.drawer_login_inner_fragment_login_button, "field 'mLoginButton'");
    return unbinder;
  }

  /**
   * A subclass binder can override this hook to return an unbinder that also clears its own
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.zenderia.app.bidrush.fragment.AppDrawerLoginFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target is what makes a second unbind throw instead of running again.
      target = null;
    }

    protected void unbind(T target) {
      target.mBubble = null;
      target.mLoginButton = null;
    }
  }
}
