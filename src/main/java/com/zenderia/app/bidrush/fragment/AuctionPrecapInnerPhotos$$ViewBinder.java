/*
 * Connects an AuctionPrecapInnerPhotos to its inflated layout. bind finds five required views by
 * resource id in the source and casts each one to its field's type: a ViewPager, a
 * LinePageIndicator, two ImageButtons and a TextView. It stores them on the target and returns an
 * unbinder for that target, whose unbind nulls the same five fields; a second unbind throws.
 */
package com.zenderia.app.bidrush.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.viewpagerindicator.LinePageIndicator;

public class AuctionPrecapInnerPhotos$$ViewBinder<T extends AuctionPrecapInnerPhotos> implements ViewBinder<T> {
  /**
   * A missing id or a view whose class doesn't match its field makes the Finder call throw. The
   * quoted field name is used in that error.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.auction_fragment_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.auction_fragment_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.auction_fragment_page_indicator, "field 'mLinePageIndicator'");
    target.mLinePageIndicator = finder.castView(view, R.id.auction_fragment_page_indicator, "field 'mLinePageIndicator'");
    view = finder.findRequiredView(source, R.id.auction_precap_inner_fragment_photos_information_button, "field 'mInfoButton'");
    target.mInfoButton = finder.castView(view, R.id.auction_precap_inner_fragment_photos_information_button, "field 'mInfoButton'");
    view = finder.findRequiredView(source, R.id.auction_precap_inner_fragment_photos_share_button, "field 'mShareButton'");
    target.mShareButton = finder.castView(view, R.id.auction_precap_inner_fragment_photos_share_button, "field 'mShareButton'");
    view = finder.findRequiredView(source, R.id.auction_precap_inner_fragment_photos_participants_counter, "field 'mParticipantsCounter'");
    target.mParticipantsCounter = finder.castView(view, R.id.auction_precap_inner_fragment_photos_participants_counter, "field 'mParticipantsCounter'");
    return unbinder;
  }

  /**
   * This is protected so that a subclass binder can supply an InnerUnbinder subclass that clears
   * more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AuctionPrecapInnerPhotos> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing target after the field reset is what lets the null check reject a repeated call.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Override point for subclasses. It runs only with the non-null target checked by unbind.
     */
    protected void unbind(T target) {
      target.mViewPager = null;
      target.mLinePageIndicator = null;
      target.mInfoButton = null;
      target.mShareButton = null;
      target.mParticipantsCounter = null;
    }
  }
}
