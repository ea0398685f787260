/*
 * Binds the won-auction screen's five views from its layout into the fragment's fields: the
 * congratulations banner, claim button, background image, photo pager and pager indicator. It
 * returns an unbinder that nulls them again. Each lookup goes through findRequiredView, so a
 * missing id fails at bind time with the quoted field name in the message. castView converts the
 * found view to the field's declared type. InnerUnbinder holds the target until the first unbind
 * clears every field and its own reference, and any later call throws.
 */
package com.zenderia.app.bidrush.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zenderia.app.bidrush.R;
import com.dd.processbutton.iml.ActionProcessButton;
import com.viewpagerindicator.LinePageIndicator;

public class AuctionWonFragment$$ViewBinder<T extends AuctionWonFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.auction_won_fg_congrats_lable, "field 'mCongratsMessage'");
    target.mCongratsMessage = finder.castView(view, R.id.auction_won_fg_congrats_lable, "field 'mCongratsMessage'");
    view = finder.findRequiredView(source, R.id.auction_won_fg_claim_button, "field 'mClaimButton'");
    target.mClaimButton = finder.castView(view, R.id.auction_won_fg_claim_button, "field 'mClaimButton'");
    view = finder.findRequiredView(source, R.id.auction_won_fg_background, "field 'mBackground'");
    target.mBackground = finder.castView(view, R.id.auction_won_fg_background, "field 'mBackground'");
    view = finder.findRequiredView(source, R.id.item_won_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.item_won_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.item_won_viewpager_indicator, "field 'mLinePageIndicator'");
    target.mLinePageIndicator = finder.castView(view, R.id.item_won_viewpager_indicator, "field 'mLinePageIndicator'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can supply an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AuctionWonFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * After this runs, AuctionWonFragment.updateUI skips the three views it null-checks, but it
     * still dereferences the pager and the indicator.
     */
    protected void unbind(T target) {
      target.mCongratsMessage = null;
      target.mClaimButton = null;
      target.mBackground = null;
      target.mViewPager = null;
      target.mLinePageIndicator = null;
    }
  }
}
