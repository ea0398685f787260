/*
 * Binds the two views that a FacebookShareDialogFragment needs from an inflated layout and returns
 * an unbinder that clears them again. bind looks up each required view by id, casts it to the
 * field's type and stores it in the target. The unbinder nulls the same fields, and it can be used
 * only once.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.rey.material.widget.Button;

public class FacebookShareDialogFragment$$ViewBinder<T extends com.zenderia.app.bidrush.fragment.FacebookShareDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder is protected so a subclass can supply its own InnerUnbinder that also clears
    // fields it added.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.facebook_share_dialog_button, "field 'mButton'");
    target.mButton = finder.castView(view, R.id.facebook_share_dialog_button, "field 'mButton'");
    view = finder.findRequiredView(source, R.id.facebook_share_dialog_bubble, "field 'mBubble'");
    target.mBubble = finder.castView(view, R.id.facebook_share_dialog_bubble, "field 'mBubble'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.zenderia.app.bidrush.fragment.FacebookShareDialogFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call lands here and throws instead of
      // touching a stale fragment.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mButton = null;
      target.mBubble = null;
    }
  }
}
