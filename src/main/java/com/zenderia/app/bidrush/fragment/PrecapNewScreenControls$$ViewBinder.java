/*
 * Fills the thirteen view fields of PrecapNewScreenControls from an inflated layout and returns an
 * unbinder that sets the same fields back to null. bind looks up every id with findRequiredView
 * and then castView, which casts to the field's declared type. The quoted field name is the
 * description ButterKnife uses in its error message, so a missing id or a wrong view type fails at
 * bind time and names the field. The fragment binds in onCreateView and calls unbind in
 * onDestroyView.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.natasa.progressviews.CircleProgressBar;

public class PrecapNewScreenControls$$ViewBinder<T extends PrecapNewScreenControls> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup. createUnbinder is a protected hook, so a subclass
    // binder can return its own InnerUnbinder that also clears extra fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each view is a pair of steps: findRequiredView locates the view by id under source, and
    // castView gives it the type of the target field.
    view = finder.findRequiredView(source, R.id.precap_screen_controls_item_image, "field 'mItemPhoto'");
    target.mItemPhoto = finder.castView(view, R.id.precap_screen_controls_item_image, "field 'mItemPhoto'");
    view = finder.findRequiredView(source, R.id.precap_screen_controls_players_countet_textview, "field 'mPlayersNumber'");
    target.mPlayersNumber = finder.castView(view, R.id.precap_screen_controls_players_countet_textview, "field 'mPlayersNumber'");
    view = finder.findRequiredView(source, R.id.precap_screen_controls_progress_textview, "field 'mProgressTv'");
    target.mProgressTv = finder.castView(view, R.id.precap_screen_controls_progress_textview, "field 'mProgressTv'");
    view = finder.findRequiredView(source, R.id.precap_screen_controls_progress_bar, "field 'mProgressCPB'");
    target.mProgressCPB = finder.castView(view, R.id.precap_screen_controls_progress_bar, "field 'mProgressCPB'");
    view = finder.findRequiredView(source, R.id.precap_screen_controls_bid_price, "field 'mBidPriceTv'");
    target.mBidPriceTv = finder.castView(view, R.id.precap_screen_controls_bid_price, "field 'mBidPriceTv'");
    view = finder.findRequiredView(source, R.id.precap_screen_controls_bid_currency_icon, "field 'mCurrencyIcon'");
    target.mCurrencyIcon = finder.castView(view, R.id.precap_screen_controls_bid_currency_icon, "field 'mCurrencyIcon'");
    view = finder.findRequiredView(source, R.id.precap_screen_controls_invite_button, "field 'mInviteButton'");
    target.mInviteButton = finder.castView(view, R.id.precap_screen_controls_invite_button, "field 'mInviteButton'");
    view = finder.findRequiredView(source, R.id.precap_screen_controls_minus_button, "field 'mMinusButton'");
    target.mMinusButton = finder.castView(view, R.id.precap_screen_controls_minus_button, "field 'mMinusButton'");
    view = finder.findRequiredView(source, R.id.precap_screen_controls_plus_button, "field 'mPlusButton'");
    target.mPlusButton = finder.castView(view, R.id.precap_screen_controls_plus_button, "field 'mPlusButton'");
    view = finder.findRequiredView(source, R.id.precap_screen_controls_user_bids_count, "field 'mBidsCountTv'");
    target.mBidsCountTv = finder.castView(view, R.id.precap_screen_controls_user_bids_count, "field 'mBidsCountTv'");
    view = finder.findRequiredView(source, R.id.precap_screen_controls_chat_textview, "field 'mMessageEt'");
    target.mMessageEt = finder.castView(view, R.id.precap_screen_controls_chat_textview, "field 'mMessageEt'");
    view = finder.findRequiredView(source, R.id.precap_screen_send_controls_message_button, "field 'mMessageSendButton'");
    target.mMessageSendButton = finder.castView(view, R.id.precap_screen_send_controls_message_button, "field 'mMessageSendButton'");
    view = finder.findRequiredView(source, R.id.precap_screen_controls_item_description, "field 'mItemDescription'");
    target.mItemDescription = finder.castView(view, R.id.precap_screen_controls_item_description, "field 'mItemDescription'");
    return unbinder;
  }

  /**
   * Returns a fresh unbinder that holds this target until unbind is called.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound fragment so its fields can be cleared later. It works once only, because
   * unbind drops the reference after clearing.
   */
  protected static class InnerUnbinder<T extends PrecapNewScreenControls> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * This method is final, so the already-cleared check and the reset of target run on every
     * subclass. A second call finds target null and throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared while the target is still referenced, and only then is the reference
      // dropped.
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned, so the fragment no longer points at views of a
     * destroyed layout.
     */
    protected void unbind(T target) {
      target.mItemPhoto = null;
      target.mPlayersNumber = null;
      target.mProgressTv = null;
      target.mProgressCPB = null;
      target.mBidPriceTv = null;
      target.mCurrencyIcon = null;
      target.mInviteButton = null;
      target.mMinusButton = null;
      target.mPlusButton = null;
      target.mBidsCountTv = null;
      target.mMessageEt = null;
      target.mMessageSendButton = null;
      target.mItemDescription = null;
    }
  }
}
