/*
 * Fills a transaction row holder's five view fields (title, description, timestamp, icon and
 * loader) from the row's item view, and returns an unbinder that sets them back to null. Each view
 * is found by id as required and then cast to the field's declared type, so a missing or mistyped
 * view ends binding with an error naming the field. The unbinder keeps the holder only until its
 * single unbind call.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.greenfrvr.rubberloader.RubberLoaderView;

public class TransactionsFragment$TransactionsDataHolder$$ViewBinder<T extends TransactionsFragment.TransactionsDataHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before any lookup, so an overriding createUnbinder can supply a
    // subclass with its own unbind(T).
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.transactions_fg_item_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.transactions_fg_item_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.transactions_fg_item_descr, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.transactions_fg_item_descr, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.transactions_fg_item_timestamp, "field 'mTimestamp'");
    target.mTimestamp = finder.castView(view, R.id.transactions_fg_item_timestamp, "field 'mTimestamp'");
    view = finder.findRequiredView(source, R.id.transactions_fg_item_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.transactions_fg_item_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.transactions_fg_item_loader, "field 'mLoaderView'");
    target.mLoaderView = finder.castView(view, R.id.transactions_fg_item_loader, "field 'mLoaderView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TransactionsFragment.TransactionsDataHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Guards against a second call: after the first, target is null and this throws instead of
      // touching the holder.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTitle = null;
      target.mDescription = null;
      target.mTimestamp = null;
      target.mIcon = null;
      target.mLoaderView = null;
    }
  }
}
