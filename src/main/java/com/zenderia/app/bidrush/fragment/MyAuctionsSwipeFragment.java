/*
 * Builds a pager from the pages that addPages supplies, links a TabLayout to it and recolors the
 * tab indicator when a page is selected; SocialSwipeFragment reuses all of this and overrides only
 * addPages. setupViewPager runs before setupWithViewPager, so the tabs take their titles from an
 * adapter that is already filled and set. The toolbar's menu button calls openDrawer on the host
 * activity, which therefore has to be an AppDrawerActivity.
 */
package com.zenderia.app.bidrush.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AppDrawerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer entry "My auctions": tabs over the user's precap, active and finished auctions.
 */
public class MyAuctionsSwipeFragment extends Fragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private ImageButton mMenuButton;

    public MyAuctionsSwipeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares the tabbed layout of the auctions screen.
        View view = inflater.inflate(R.layout.auctions_swipe_fragment, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.auctions_swipe_viewpager);
        setupViewPager(viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.auctions_swipe_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // The height is given in pixels, so its size on screen changes with screen density.
        tabLayout.setSelectedTabIndicatorHeight(10);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        // The lobby chat and notification buttons of that layout belong to the auctions screen.
        toolbar.findViewById(R.id.auctions_tabedview_chat_btn).setVisibility(View.GONE);
        toolbar.findViewById(R.id.auctions_tabedview_notifi_center).setVisibility(View.GONE);

        mMenuButton = (ImageButton) toolbar.findViewById(R.id.auctions_toolbar_menu);
        // Any host other than AppDrawerActivity makes this tap throw ClassCastException.
        mMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppDrawerActivity) getActivity()).openDrawer();
            }
        });

        return view;
    }

    /**
     * Pages are added before setAdapter, so the first getCount the pager reads is already final;
     * the child fragment manager keeps the pages owned by this fragment rather than by the
     * activity.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        addPages(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0, 1 and 2 map to blue, red and green; a position of 3 or higher
                // matches no case and keeps the last color.
                switch (position) {
                    case 0:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue));
                        break;
                    case 1:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.red));
                        break;
                    case 2:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.green));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewPager.setAdapter(adapter);
    }

    /**
     * The adding order fixes the tab positions: Precap 0, Active 1, History 2, hence blue, red and
     * green. An override runs at the same point, before the adapter is attached.
     */
    protected void addPages(ViewPagerAdapter adapter) {
        adapter.addFragment(new PrecapAuctionsFragment(), "Precap");
        adapter.addFragment(new ActiveAuctionsFragment(), "Active");
        adapter.addFragment(new HistoryAuctionsFragment(), "History");
    }

    /**
     * Pages and titles sit in parallel lists that only addFragment fills, so index i of each list
     * is the same tab.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position is in the
            // manager yet; after a recreation the restored page is reused instead.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
