/*
 * Binds the four views of a KennyDialogFragment from its layout into the fragment's fields, and
 * returns an Unbinder that clears them later. bind looks up each required view by resource id,
 * casts it to the field's type and assigns it. The returned InnerUnbinder holds the fragment until
 * unbind nulls those same four fields, which it does once.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.rey.material.widget.Button;
import com.rey.material.widget.TextView;

public class KennyDialogFragment$$ViewBinder<T extends KennyDialogFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is obtained through the overridable createUnbinder before any lookup, so a
    // subclass can supply its own clearing logic.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.kenny_dialog_fragment_button, "field 'mButton'");
    target.mButton = finder.castView(view, R.id.kenny_dialog_fragment_button, "field 'mButton'");
    view = finder.findRequiredView(source, R.id.kenny_dialog_fragment_title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.kenny_dialog_fragment_title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.kenny_dialog_fragment_text, "field 'mTextTv'");
    target.mTextTv = finder.castView(view, R.id.kenny_dialog_fragment_text, "field 'mTextTv'");
    view = finder.findRequiredView(source, R.id.kenny_dialog_fragment_kenny_icon, "field 'mKennyIcon'");
    target.mKennyIcon = finder.castView(view, R.id.kenny_dialog_fragment_kenny_icon, "field 'mKennyIcon'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends KennyDialogFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here, because the first call set target to null right after
      // clearing the fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mButton = null;
      target.mTitleTv = null;
      target.mTextTv = null;
      target.mKennyIcon = null;
    }
  }
}
