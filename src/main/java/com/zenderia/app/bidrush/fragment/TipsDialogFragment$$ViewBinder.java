/*
 * Binds the tips bubble container of a TipsDialogFragment layout into mBubble and returns an
 * Unbinder that clears it. The unbinder keeps its target only until the first unbind and refuses a
 * second call.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;

public class TipsDialogFragment$$ViewBinder<T extends com.zenderia.app.bidrush.fragment.TipsDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tips_dialog_bubble, "field 'mBubble'");
    target.mBubble = finder.castView(view, R.id.tips_dialog_bubble, "field 'mBubble'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.zenderia.app.bidrush.fragment.TipsDialogFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind target is null, so a repeat call throws instead of reaching a
      // fragment that may be gone.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mBubble = null;
    }
  }
}
