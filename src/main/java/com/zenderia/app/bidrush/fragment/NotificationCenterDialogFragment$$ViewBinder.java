/*
 * Wires the notification list of NotificationCenterDialogFragment: bind finds the view with id
 * notification_center_rcv in the source, casts it and stores it in mRecyclerView, then returns an
 * unbinder that later clears that field.
 */
package com.zenderia.app.bidrush.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;

public class NotificationCenterDialogFragment$$ViewBinder<T extends NotificationCenterDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // If the id is absent from the source, findRequiredView throws, and the quoted field name
    // appears in that error message.
    view = finder.findRequiredView(source, R.id.notification_center_rcv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.notification_center_rcv, "field 'mRecyclerView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NotificationCenterDialogFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works only once: after the first call target is null, so a second call throws
      // instead of touching a released fragment.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mRecyclerView = null;
    }
  }
}
