/*
 * Binds the ten view fields of a TutorialScreen5 to views found by resource id in a source object,
 * and returns an unbinder that later nulls those same fields. bind creates the unbinder first. It
 * then looks up each field's view as required and casts it to the field's declared type, passing a
 * quoted field description for error messages. The unbinder keeps the target only until its first
 * unbind call, and any later call throws.
 */
package com.zenderia.app.bidrush.fragment.tutorial;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.rey.material.widget.Button;

public class TutorialScreen5$$ViewBinder<T extends TutorialScreen5> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, and createUnbinder is protected, so a subclass
    // binder can supply its own InnerUnbinder subtype.
    TutorialScreen5$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is absent from the source, so
    // every field is non-null once bind returns. The quoted string names the field in that failure
    // message.
    view = finder.findRequiredView(source, R.id.tutorial_fragment_5_card_view, "field 'mTutorialElement'");
    target.mTutorialElement = finder.castView(view, R.id.tutorial_fragment_5_card_view, "field 'mTutorialElement'");
    view = finder.findRequiredView(source, R.id.auction_item_price, "field 'mAuctionPrice'");
    target.mAuctionPrice = finder.castView(view, R.id.auction_item_price, "field 'mAuctionPrice'");
    view = finder.findRequiredView(source, R.id.auction_item_title, "field 'mAuctionTitle'");
    target.mAuctionTitle = finder.castView(view, R.id.auction_item_title, "field 'mAuctionTitle'");
    view = finder.findRequiredView(source, R.id.auction_item_descr, "field 'mAuctionDescription'");
    target.mAuctionDescription = finder.castView(view, R.id.auction_item_descr, "field 'mAuctionDescription'");
    view = finder.findRequiredView(source, R.id.auction_item_precap, "field 'mAuctionPrecapPercentage'");
    target.mAuctionPrecapPercentage = finder.castView(view, R.id.auction_item_precap, "field 'mAuctionPrecapPercentage'");
    view = finder.findRequiredView(source, R.id.auction_join_button, "field 'mAuctionJoinButton'");
    target.mAuctionJoinButton = finder.castView(view, R.id.auction_join_button, "field 'mAuctionJoinButton'");
    view = finder.findRequiredView(source, R.id.auction_item_photo, "field 'mAuctionImage'");
    target.mAuctionImage = finder.castView(view, R.id.auction_item_photo, "field 'mAuctionImage'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_5_bubble, "field 'mBubble'");
    target.mBubble = finder.castView(view, R.id.tutorial_fragment_5_bubble, "field 'mBubble'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_5_kenny, "field 'mTutorialKenny'");
    target.mTutorialKenny = finder.castView(view, R.id.tutorial_fragment_5_kenny, "field 'mTutorialKenny'");
    view = finder.findRequiredView(source, R.id.tutorial_fragment_5_text, "field 'mTutorialText'");
    target.mTutorialText = finder.castView(view, R.id.tutorial_fragment_5_text, "field 'mTutorialText'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target so that unbind knows whose fields to clear, and uses the null state of that
   * reference to mark that unbinding has already happened.
   */
  protected static class InnerUnbinder<T extends TutorialScreen5> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call fails loudly instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference releases the fragment and arms the check above for any later call.
      target = null;
    }

    /**
     * Nulls exactly the ten fields that bind set, so the fragment does not keep views from a
     * layout it no longer shows.
     */
    protected void unbind(T target) {
      target.mTutorialElement = null;
      target.mAuctionPrice = null;
      target.mAuctionTitle = null;
      target.mAuctionDescription = null;
      target.mAuctionPrecapPercentage = null;
      target.mAuctionJoinButton = null;
      target.mAuctionImage = null;
      target.mBubble = null;
      target.mTutorialKenny = null;
      target.mTutorialText = null;
    }
  }
}
