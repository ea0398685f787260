/*
 * Binds the single ImageView field of an AuctionItemPhotoPreviewFragment to the view with the
 * preview image id, found through a ButterKnife Finder. The view is required and cast to the
 * field's type. The returned Unbinder clears that field once and throws on any later call.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;

public class AuctionItemPhotoPreviewFragment$$ViewBinder<T extends AuctionItemPhotoPreviewFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.auction_item_preview_fg_image, "field 'mItemPhoto'");
    target.mItemPhoto = finder.castView(view, R.id.auction_item_preview_fg_image, "field 'mItemPhoto'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AuctionItemPhotoPreviewFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target becomes null after clearing, which is how a repeat call is detected.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mItemPhoto = null;
    }
  }
}
