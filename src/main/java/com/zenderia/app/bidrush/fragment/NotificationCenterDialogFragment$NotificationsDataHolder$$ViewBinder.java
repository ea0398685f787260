/*
 * Attaches the five views of one notification row to a NotificationsDataHolder. bind looks up each
 * required id in the source, casts it to the field's declared type and assigns it, in the order
 * button, description, dot, time, title. The matching unbinder nulls the same five fields and can
 * run only once per bind.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;

public class NotificationCenterDialogFragment$NotificationsDataHolder$$ViewBinder<T extends NotificationCenterDialogFragment.NotificationsDataHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup fails with an error naming the field when its id is absent from the source, so
    // every field assigned here refers to a real view of the row.
    view = finder.findRequiredView(source, R.id.notification_center_item_button, "field 'mButton'");
    target.mButton = finder.castView(view, R.id.notification_center_item_button, "field 'mButton'");
    view = finder.findRequiredView(source, R.id.notification_center_item_descr, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.notification_center_item_descr, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.notification_center_item_dot, "field 'mDot'");
    target.mDot = finder.castView(view, R.id.notification_center_item_dot, "field 'mDot'");
    view = finder.findRequiredView(source, R.id.notification_center_item_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.notification_center_item_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.notification_center_item_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.notification_center_item_title, "field 'mTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NotificationCenterDialogFragment.NotificationsDataHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Called once from unbind with the still-held target; afterwards all five view fields are
     * null, so any later access to them through the holder fails.
     */
    protected void unbind(T target) {
      target.mButton = null;
      target.mDescription = null;
      target.mDot = null;
      target.mTime = null;
      target.mTitle = null;
    }
  }
}
