/*
 * Binds the six views of the signed-in drawer fragment onto its fields by resource id, and clears
 * them again. The six are the circular photo, the credits, tokens and name text views, and the two
 * add buttons. bind fills every field and returns an InnerUnbinder tied to the target. That
 * unbinder's unbind nulls all six fields once and throws IllegalStateException on a repeat call.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AppDrawerUserFragment$$ViewBinder<T extends com.zenderia.app.bidrush.fragment.AppDrawerUserFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each pair looks up the view and casts it to the field's declared type. A missing id or a
    // view of another type stops binding with an exception that names the field.
    view = finder.findRequiredView(source, R.id.drawer_user_photo, "field 'mUserPhotoCircleImageView'");
    target.mUserPhotoCircleImageView = finder.castView(view, R.id.drawer_user_photo, "field 'mUserPhotoCircleImageView'");
    view = finder.findRequiredView(source, R.id.drawer_user_credits, "field 'mUserCredits'");
    target.mUserCredits = finder.castView(view, R.id.drawer_user_credits, "field 'mUserCredits'");
    view = finder.findRequiredView(source, R.id.drawer_user_tokens, "field 'mUserTokens'");
    target.mUserTokens = finder.castView(view, R.id.drawer_user_tokens, "field 'mUserTokens'");
    view = finder.findRequiredView(source, R.id.drawer_user_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.drawer_user_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.drawer_add_tokens_button, "field 'mAddTokensButton'");
    target.mAddTokensButton = finder.castView(view, R.id.drawer_add_tokens_button, "field 'mAddTokensButton'");
    view = finder.findRequiredView(source, R.id.drawer_add_credits_button, "field 'mAddCreditsButton'");
    target.mAddCreditsButton = finder.castView(view, R.id.drawer_add_credits_button, "field 'mAddCreditsButton'");
    return unbinder;
  }

  /**
   * Overriding this hook lets a subclass binder return an unbinder that also clears fields added
   * in the subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.zenderia.app.bidrush.fragment.AppDrawerUserFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulling the target makes this unbinder single-use, so a second unbind fails on the null
      // check above.
      target = null;
    }

    /**
     * This must null exactly the fields set in bind. A field added to bind but not cleared here
     * keeps its view reachable after unbind.
     */
    protected void unbind(T target) {
      target.mUserPhotoCircleImageView = null;
      target.mUserCredits = null;
      target.mUserTokens = null;
      target.mUserName = null;
      target.mAddTokensButton = null;
      target.mAddCreditsButton = null;
    }
  }
}
