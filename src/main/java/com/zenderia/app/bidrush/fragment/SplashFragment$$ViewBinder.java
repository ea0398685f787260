/*
 * Binds the single loader view of a SplashFragment layout into mInfinityLoading and returns an
 * Unbinder that sets it back to null. The unbinder keeps the fragment only until its first unbind,
 * so any later call fails.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.github.ndczz.infinityloading.InfinityLoading;

public class SplashFragment$$ViewBinder<T extends com.zenderia.app.bidrush.fragment.SplashFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.splash_screen_loader, "field 'mInfinityLoading'");
    target.mInfinityLoading = finder.castView(view, R.id.splash_screen_loader, "field 'mInfinityLoading'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.zenderia.app.bidrush.fragment.SplashFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws rather than clearing the field twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mInfinityLoading = null;
    }
  }
}
