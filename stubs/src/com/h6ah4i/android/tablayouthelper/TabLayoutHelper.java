package com.h6ah4i.android.tablayouthelper;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the tab layout helper library's TabLayoutHelper: ties a TabLayout to a ViewPager
 * (unless the caller already has) and, with auto adjust on, makes the tabs fixed and filling when
 * their natural widths fit the TabLayout's width, scrollable when they do not.
 */
public class TabLayoutHelper {

    private final TabLayout mTabLayout;
    private boolean mAutoAdjustTabMode;

    public TabLayoutHelper(TabLayout tabLayout, ViewPager viewPager) {
        mTabLayout = tabLayout;
        if (tabLayout.getTabCount() == 0 && viewPager.getAdapter() != null) {
            tabLayout.setupWithViewPager(viewPager);
        }
        tabLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mAutoAdjustTabMode) {
                    adjustTabMode();
                }
            }
        });
    }

    public void setAutoAdjustTabModeEnabled(boolean enabled) {
        mAutoAdjustTabMode = enabled;
        if (enabled) {
            mTabLayout.requestLayout();
        }
    }

    private void adjustTabMode() {
        int available = mTabLayout.getWidth() - mTabLayout.getPaddingLeft() - mTabLayout.getPaddingRight();
        if (available <= 0 || mTabLayout.getChildCount() == 0) {
            return;
        }
        ViewGroup strip = (ViewGroup) mTabLayout.getChildAt(0);
        int needed = 0;
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.measure(unspecified, unspecified);
            needed += tab.getMeasuredWidth();
        }
        final int mode = needed > available ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED;
        if (mode != mTabLayout.getTabMode()) {
            // Changing the mode asks for a new layout, so it is posted out of this layout pass.
            mTabLayout.post(new Runnable() {
                @Override
                public void run() {
                    mTabLayout.setTabMode(mode);
                    if (mode == TabLayout.MODE_FIXED) {
                        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    }
                }
            });
        }
    }
}
