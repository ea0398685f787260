/*
 * Binds the three views of the token-renewal dialog to the fragment's fields and returns an
 * unbinder that clears them again. bind looks up each required view by id in the source, casts it
 * into the matching field, and hands back the InnerUnbinder from createUnbinder. That unbinder
 * nulls the same three fields and can be used only once.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.dd.processbutton.iml.ActionProcessButton;
import com.rey.material.widget.TextView;

// Generated code from Butter Knife. Do not modify!
public class TokensRenewalDialogFragment$$ViewBinder<T extends TokensRenewalDialogFragment> implements ViewBinder<T> {
  /**
   * Each quoted field name is passed along so that a view missing from the source can be reported
   * by the field it was meant for.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tokens_renewal_dialog_fragment_body, "field 'mBodyTv'");
    target.mBodyTv = finder.castView(view, R.id.tokens_renewal_dialog_fragment_body, "field 'mBodyTv'");
    view = finder.findRequiredView(source, R.id.tokens_renewal_dialog_fragment_title, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.tokens_renewal_dialog_fragment_title, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.tokens_renewal_dialog_fragment_button, "field 'mButton'");
    target.mButton = finder.castView(view, R.id.tokens_renewal_dialog_fragment_button, "field 'mButton'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TokensRenewalDialogFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Nulling target after the first unbind makes any second call fail here instead of silently
      // clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This hook must clear exactly the fields that bind sets, so the two lists have to change
     * together.
     */
    protected void unbind(T target) {
      target.mBodyTv = null;
      target.mTitleTv = null;
      target.mButton = null;
    }
  }
}
