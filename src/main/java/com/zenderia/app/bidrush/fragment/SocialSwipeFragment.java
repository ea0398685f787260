package com.zenderia.app.bidrush.fragment;

/**
 * Drawer entry "Social": the tabbed screen of My auctions over the friends list, the muted users
 * and the referral code.
 */
public class SocialSwipeFragment extends MyAuctionsSwipeFragment {

    public SocialSwipeFragment() {
        // Required empty public constructor
    }

    @Override
    protected void addPages(ViewPagerAdapter adapter) {
        adapter.addFragment(new FriendsFragment(), "Friends");
        adapter.addFragment(new BlacklistFragment(), "Blacklist");
        adapter.addFragment(RefferalFragment.newFragment(), "Referral");
    }
}
