/*
 * Binds the description TextView and the info ImageButton of an AuctionItemDescriptionFragment to
 * views in the source through a ButterKnife Finder. findRequiredView fails, naming the quoted
 * field, if an id has no view, and castView converts the view to the field type. The returned
 * Unbinder keeps the fragment until unbind sets both fields to null; a second unbind throws.
 */
package com.zenderia.app.bidrush.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;

public class AuctionItemDescriptionFragment$$ViewBinder<T extends AuctionItemDescriptionFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.auction_item_description_text, "field 'mItemDescriptionTV'");
    target.mItemDescriptionTV = finder.castView(view, R.id.auction_item_description_text, "field 'mItemDescriptionTV'");
    view = finder.findRequiredView(source, R.id.auction_item_description_information_button, "field 'mInfoButton'");
    target.mInfoButton = finder.castView(view, R.id.auction_item_description_information_button, "field 'mInfoButton'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AuctionItemDescriptionFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Dropping target after the fields are cleared makes this a single-use call.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mItemDescriptionTV = null;
      target.mInfoButton = null;
    }
  }
}
