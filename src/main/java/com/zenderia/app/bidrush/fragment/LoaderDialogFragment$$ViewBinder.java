/*
 * Looks up the loader animation view and the message text view in a LoaderDialogFragment's layout,
 * casts them and assigns them to its fields. It returns an Unbinder that nulls both fields again.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.greenfrvr.rubberloader.RubberLoaderView;

public class LoaderDialogFragment$$ViewBinder<T extends LoaderDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView reports the quoted field name when the id is missing from the layout,
    // instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.loader_fg_loader, "field 'mLoaderView'");
    target.mLoaderView = finder.castView(view, R.id.loader_fg_loader, "field 'mLoaderView'");
    view = finder.findRequiredView(source, R.id.loader_fg_text, "field 'mLoaderText'");
    target.mLoaderText = finder.castView(view, R.id.loader_fg_text, "field 'mLoaderText'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LoaderDialogFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding is one-shot: target is cleared after the fields, so a repeated call throws
      // instead of touching the fragment again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mLoaderView = null;
      target.mLoaderText = null;
    }
  }
}
