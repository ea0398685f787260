/*
 * Copies six views from the inflated layout into the fragment's fields by resource id, and returns
 * an unbinder that sets the same fields back to null. bind looks up each view, which must be
 * present, then casts it to the field's type. createUnbinder is the hook that supplies the
 * unbinder. The unbinder keeps the fragment until unbind is called once, and a second call throws.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.natasa.progressviews.CircleProgressBar;
import com.rey.material.widget.Button;

public class IncomingInviteDialogFragment$$ViewBinder<T extends IncomingInviteDialogFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView stops binding with an error naming the field when the id is not in the
    // layout, so every one of these six views must exist in it.
    view = finder.findRequiredView(source, R.id.incoming_invite_screen_message, "field 'mKennyMessageTv'");
    // castView casts the found view to the field's declared type, here TextView, and uses the same
    // description if the cast fails.
    target.mKennyMessageTv = finder.castView(view, R.id.incoming_invite_screen_message, "field 'mKennyMessageTv'");
    view = finder.findRequiredView(source, R.id.incoming_invite_screen_item_title, "field 'mItemTitleTv'");
    target.mItemTitleTv = finder.castView(view, R.id.incoming_invite_screen_item_title, "field 'mItemTitleTv'");
    view = finder.findRequiredView(source, R.id.incoming_invite_screen_item_progress, "field 'mItemProgressTv'");
    target.mItemProgressTv = finder.castView(view, R.id.incoming_invite_screen_item_progress, "field 'mItemProgressTv'");
    view = finder.findRequiredView(source, R.id.incoming_invite_screen_item_progressbar, "field 'mAuctionProgress'");
    target.mAuctionProgress = finder.castView(view, R.id.incoming_invite_screen_item_progressbar, "field 'mAuctionProgress'");
    view = finder.findRequiredView(source, R.id.incoming_invite_screen_item_button, "field 'mAuctionButton'");
    target.mAuctionButton = finder.castView(view, R.id.incoming_invite_screen_item_button, "field 'mAuctionButton'");
    view = finder.findRequiredView(source, R.id.incoming_invite_screen_item_image, "field 'mAuctionItemImage'");
    target.mAuctionItemImage = finder.castView(view, R.id.incoming_invite_screen_item_image, "field 'mAuctionItemImage'");
    return unbinder;
  }

  /**
   * A subclass can override this to return its own InnerUnbinder whose unbind(T) clears more
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends IncomingInviteDialogFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is set to null after the first call, so this check makes unbinding single-use.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind filled, so no views stay referenced after unbinding.
     */
    protected void unbind(T target) {
      target.mKennyMessageTv = null;
      target.mItemTitleTv = null;
      target.mItemProgressTv = null;
      target.mAuctionProgress = null;
      target.mAuctionButton = null;
      target.mAuctionItemImage = null;
    }
  }
}
