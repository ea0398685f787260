/*
 * Binds the six view fields of UserProfileFragment to views looked up by id in a source object,
 * and clears them again later. bind looks up each required view, casts it to its field's type and
 * stores it on the target, then returns an InnerUnbinder holding that target. Calling unbind on it
 * nulls the same six fields once; a second call throws. createUnbinder is the hook through which a
 * subclass can supply its own unbinder.
 */
package com.zenderia.app.bidrush.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class UserProfileFragment$$ViewBinder<T extends UserProfileFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is only used in the error that ButterKnife raises when this id is
    // missing from the source.
    view = finder.findRequiredView(source, R.id.user_profile_logout, "field 'mLogout'");
    target.mLogout = finder.castView(view, R.id.user_profile_logout, "field 'mLogout'");
    view = finder.findRequiredView(source, R.id.user_profile_fg_username, "field 'mUserNameTv'");
    target.mUserNameTv = finder.castView(view, R.id.user_profile_fg_username, "field 'mUserNameTv'");
    view = finder.findRequiredView(source, R.id.user_profile_fg_user_icon, "field 'mUserIcon'");
    target.mUserIcon = finder.castView(view, R.id.user_profile_fg_user_icon, "field 'mUserIcon'");
    view = finder.findRequiredView(source, R.id.user_profile_arrow_back, "field 'mArrowBack'");
    target.mArrowBack = finder.castView(view, R.id.user_profile_arrow_back, "field 'mArrowBack'");
    view = finder.findRequiredView(source, R.id.user_profile_progress_bar, "field 'mSmoothProgressBar'");
    target.mSmoothProgressBar = finder.castView(view, R.id.user_profile_progress_bar, "field 'mSmoothProgressBar'");
    view = finder.findRequiredView(source, R.id.user_profile_fg_timetable, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.user_profile_fg_timetable, "field 'mRecyclerView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends UserProfileFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call ends here with an exception
      // instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference keeps this unbinder from holding on to the fragment after its views
      // are released.
      target = null;
    }

    protected void unbind(T target) {
      target.mLogout = null;
      target.mUserNameTv = null;
      target.mUserIcon = null;
      target.mArrowBack = null;
      target.mSmoothProgressBar = null;
      target.mRecyclerView = null;
    }
  }
}
