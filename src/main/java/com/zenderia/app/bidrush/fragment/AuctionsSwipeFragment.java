/*
 * Shows a two-page swipeable auctions screen with a tab strip, a toolbar with chat, notification
 * and drawer buttons, and a tutorial slide sequence. onCreateView builds the pager. Its adapter
 * holds the two page fragments and keeps the callback fields pointed at whichever instances the
 * pager actually displays. Those fields pass filter results from onActivityResult to both pages
 * and hand the tutorial on to the first page. The fragment is registered with the default EventBus
 * from view creation until onPause, and again from each onResume, so chat-channel messages reach
 * it only during those spans.
 */
package com.zenderia.app.bidrush.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AppDrawerActivity;
import com.zenderia.app.bidrush.fragment.tutorial.ITutorialDialogFragment;
import com.zenderia.app.bidrush.fragment.tutorial.TutorialDialogFragment;
import com.zenderia.app.bidrush.fragment.tutorial.TutorialScreen1;
import com.zenderia.app.bidrush.fragment.tutorial.TutorialScreen2;
import com.zenderia.app.bidrush.fragment.tutorial.TutorialScreen3;
import com.zenderia.app.bidrush.fragment.tutorial.TutorialScreen4;
import com.zenderia.app.bidrush.interfaces.IAuctionsSwipeFragment;
import com.zenderia.app.bidrush.interfaces.ITutorialFragment;
import com.zenderia.app.bidrush.model.ChannelMessage;
import com.zenderia.app.bidrush.utils.Constants;
import com.zenderia.app.bidrush.utils.EventWorker;
import com.zenderia.app.bidrush.utils.IFilterCallback;
import com.zenderia.app.bidrush.utils.TutorialHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AuctionsSwipeFragment extends Fragment implements IAuctionsSwipeFragment, ITutorialDialogFragment {

    /**
     * Request code matched in onActivityResult; results with any other code get only the
     * superclass handling.
     */
    private static final int FILTER_REQUEST_CODE = 1;
    /**
     * Argument key under which newFragment stores the starting tab index that onCreateView reads
     * back.
     */
    private static final String POSITION_EXTRA_KEY = "f_tab_position";
    private static final String AS_ACTIVITY_EXTRA_KEY = "f_as_activity";

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private ImageButton mChatButton;
    private ImageButton mMenuButton;
    private ImageButton mNotifyCenter;

    private AuctionsForFunFragment mAuctionsForFunFragment;
    private AuctionsForPrizesFragment mAuctionsForPrizesFragment;

    /**
     * Filter receivers for page 0 and page 1, which get the same filter string. They are set in
     * setupViewPager and reassigned in instantiateItem.
     */
    private IFilterCallback mIFilterCallback1;
    private IFilterCallback mIFilterCallback2;

    /**
     * Tutorial receivers for the two pages; the first one continues the tutorial after the last
     * slide here finishes.
     */
    private ITutorialDialogFragment mITurorailFragmentCallback1;
    private ITutorialDialogFragment mITurorailFragmentCallback2;

    /**
     * Starting page index from the arguments: 0 is the first page, 1 the second.
     */
    private int mCurrentTab;

    /**
     * Whether the general chat channel has unread messages. It is recomputed on view creation, on
     * resume and on each matching channel message, and cleared on pause.
     */
    private boolean hasUnReadMessages = false;

    public AuctionsSwipeFragment() {
        // Required empty public constructor
    }

    /**
     * onCreateView reads the tab from these arguments, so the fragment must be created through
     * this factory and not through the bare constructor.
     */
    public static AuctionsSwipeFragment newFragment(int tabNumber) {
        AuctionsSwipeFragment fragment = new AuctionsSwipeFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION_EXTRA_KEY, tabNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Animates the pager to the given page; viewPager is only assigned in onCreateView, so this
     * must not be called before it.
     */
    @Override
    public void changeTab(int newIndex) {
        viewPager.setCurrentItem(newIndex, true);
    }

    /**
     * Builds four slides, registers them in order under the "auctions-swipe" key and shows the
     * dialog the handler returns for that key. Each of the first three slides advances the
     * handler's index when it finishes and shows the next dialog. The fourth ends this screen's
     * slides and passes the tutorial to the first page. Slides 3 and 4 read the tabs' custom
     * views, so this must run after onCreateView has set them.
     */
    @Override
    public void showTutorialSequence() {
        TutorialScreen1 tutorialScreen1 = new TutorialScreen1();
        tutorialScreen1.setUUID("tutorial-fragment-1");
        tutorialScreen1.setCallback(new ITutorialFragment() {
            @Override
            public void onSlideFinished(String uuid) {
                TutorialHandler.getInstance().incrementTutorialScreenIndex("auctions-swipe");
                TutorialDialogFragment dialogFragment = TutorialHandler.getInstance().getTutorialDialogForTutorialScreen("auctions-swipe");
                // Any exception from show is printed and swallowed, so the slide chain simply
                // stops instead of crashing the screen.
                try {
                    dialogFragment.show(getChildFragmentManager(), "dialog-1");
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        TutorialScreen2 tutorialScreen2 = new TutorialScreen2();
        tutorialScreen2.setUUID("tutorial-fragment-2");
        tutorialScreen2.setCallback(new ITutorialFragment() {
            @Override
            public void onSlideFinished(String uuid) {
                TutorialHandler.getInstance().incrementTutorialScreenIndex("auctions-swipe");
                TutorialDialogFragment dialogFragment = TutorialHandler.getInstance().getTutorialDialogForTutorialScreen("auctions-swipe");
                try {
                    dialogFragment.show(getChildFragmentManager(), "dialog-1");
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        TutorialScreen3 tutorialScreen3 = new TutorialScreen3();
        tutorialScreen3.setUUID("tutorial-fragment-3");
        // The third slide highlights the second tab's custom view, which onCreateView inflated
        // from play_for_prizes_tab.
        tutorialScreen3.setTargetView(tabLayout.getTabAt(1).getCustomView());
        tutorialScreen3.setCallback(new ITutorialFragment() {
            @Override
            public void onSlideFinished(String uuid) {
                // Returns to the first page before the next slide, because that slide targets the
                // first tab.
                changeTab(0);
                TutorialHandler.getInstance().incrementTutorialScreenIndex("auctions-swipe");
                TutorialDialogFragment dialogFragment = TutorialHandler.getInstance().getTutorialDialogForTutorialScreen("auctions-swipe");
                try {
                    dialogFragment.show(getChildFragmentManager(), "dialog-1");
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        TutorialScreen4 tutorialScreen4 = new TutorialScreen4();
        tutorialScreen4.setUUID("tutorial-fragment-4");
        tutorialScreen4.setTargetView(tabLayout.getTabAt(0).getCustomView());
        tutorialScreen4.setCallback(new ITutorialFragment() {
            @Override
            public void onSlideFinished(String uuid) {
                TutorialHandler.getInstance().finishSlidesForScreen("auctions-swipe");
                // Goes to whichever first-page instance instantiateItem last stored, so a page
                // restored by the child manager still receives the call.
                mITurorailFragmentCallback1.showTutorialSequence();
            }
        });

        TutorialHandler.getInstance().addFragmentToTutorial("auctions-swipe", tutorialScreen1);
        TutorialHandler.getInstance().addFragmentToTutorial("auctions-swipe", tutorialScreen2);
        TutorialHandler.getInstance().addFragmentToTutorial("auctions-swipe", tutorialScreen3);
        TutorialHandler.getInstance().addFragmentToTutorial("auctions-swipe", tutorialScreen4);

        // Shows the first registered slide's dialog; the handler's index advances only inside the
        // slide callbacks.
        TutorialHandler.getInstance().getTutorialDialogForTutorialScreen("auctions-swipe").show(getChildFragmentManager(), "dialog-1");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.auctions_swipe_fragment, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.auctions_swipe_viewpager);
        // The adapter must be set before setupWithViewPager so TabLayout creates one tab per page;
        // getTabAt(0) and getTabAt(1) below rely on the two pages added there.
        setupViewPager(viewPager);
        // getArguments() is null if newFragment was bypassed, and this line then throws.
        mCurrentTab = getArguments().getInt(POSITION_EXTRA_KEY);
        tabLayout = (TabLayout) view.findViewById(R.id.auctions_swipe_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // The height is in pixels, so its visual size varies with screen density.
        tabLayout.setSelectedTabIndicatorHeight(10);
        tabLayout.getTabAt(0).setCustomView(R.layout.play_for_fun_tab);
        tabLayout.getTabAt(1).setCustomView(R.layout.play_for_prizes_tab);
        // If the stored tab is 0 the current item does not change, so onPageSelected is not called
        // and the indicator keeps its layout colour.
        viewPager.setCurrentItem(mCurrentTab, true);

        // Messages on this channel come back as ChannelMessage events, which onMessageEvent
        // filters by channel name.
        EventWorker.getInstance().subscribeForPubNubChannelMessages(Constants.getInstance().GENERAL_CHAT_CHANNEL);
        // onResume checks isRegistered before registering again, because EventBus throws if the
        // same subscriber registers twice.
        EventBus.getDefault().register(this);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);

        mChatButton = (ImageButton) toolbar.findViewById(R.id.auctions_tabedview_chat_btn);
        mNotifyCenter = (ImageButton) toolbar.findViewById(R.id.auctions_tabedview_notifi_center);

        mChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the general chat with null as its second argument and replaces the screen
                // holding this fragment.
                loadFragmentWithReplace(ChatFragment.newFragment(Constants.getInstance().GENERAL_CHAT_CHANNEL, null));
            }
        });

        mNotifyCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationCenterDialogFragment notificationCenterDialogFragment = NotificationCenterDialogFragment.newFragment();
                // Uses the parent fragment manager, so the dialog is not tied to this fragment's
                // child fragments.
                notificationCenterDialogFragment.show(getFragmentManager(), "");
            }
        });

        mMenuButton = (ImageButton) toolbar.findViewById(R.id.auctions_toolbar_menu);
        mMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AppDrawerActivity) getActivity()).openDrawer();
            }
        });

        hasUnReadMessages = EventWorker.getInstance().hasUnreadMessagesForChannel(Constants.getInstance().GENERAL_CHAT_CHANNEL);
        updateUi();

        // Runs only when the global tutorial flag is on. It comes last so that the tab custom
        // views exist.
        if (Constants.getInstance().TUTORIAL_MODE) {
            showTutorialSequence();
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // Reset because events stop while unregistered; onResume recomputes it from EventWorker.
        hasUnReadMessages = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        hasUnReadMessages = EventWorker.getInstance().hasUnreadMessagesForChannel(Constants.getInstance().GENERAL_CHAT_CHANNEL);
        updateUi();

    }

    /**
     * EventBus calls this for each posted ChannelMessage while registered. Messages arriving after
     * detach, when getActivity() is null, and messages for other channels are ignored.
     */
    @Subscribe
    public void onMessageEvent(ChannelMessage message) {
        if (getActivity() != null) {
            if (message.getChannelName().equals(Constants.getInstance().GENERAL_CHAT_CHANNEL)) {
                hasUnReadMessages = EventWorker.getInstance().hasUnreadMessagesForChannel(Constants.getInstance().GENERAL_CHAT_CHANNEL);
                updateUi();
            }
        }
    }

    private void updateUi() {
    }

    /**
     * Replaces R.id.content_frame in the parent fragment manager and adds an unnamed back-stack
     * entry, so Back returns to this screen.
     */
    private void loadFragmentWithReplace(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack("").replace(R.id.content_frame, fragment).commit();
    }

    /**
     * Creates both pages with this fragment as their host and points the callback fields at them.
     * Pages are added in a fixed order: index 0 is the for-fun page and index 1 the for-prizes
     * page. The page listener, the tab setup and instantiateItem all rely on that order.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        mAuctionsForFunFragment = AuctionsForFunFragment.newFragment(this);
        mAuctionsForPrizesFragment = AuctionsForPrizesFragment.newFragment(this);

        mIFilterCallback1 = mAuctionsForFunFragment;
        mIFilterCallback2 = mAuctionsForPrizesFragment;

        mITurorailFragmentCallback1 = mAuctionsForFunFragment;
        mITurorailFragmentCallback2 = mAuctionsForPrizesFragment;

        adapter.addFragment(mAuctionsForFunFragment, "ONE");
        adapter.addFragment(mAuctionsForPrizesFragment, "TWO");


        // Recolours the tab indicator on each page change: position 0 gives blue, 1 gives red, and
        // any other position leaves it as it is.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue));
                        break;
                    case 1:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.red));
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
     * Handles the filter result: shows a toast, swaps mNotifyCenter's background, and passes the
     * same string to both pages. For example, a result of "" gives the white icon, and both pages
     * receive "".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case FILTER_REQUEST_CODE:
                Toast.makeText(getContext(), "Updating list of auctions", Toast.LENGTH_SHORT).show();
                String result = data.getStringExtra("result");

                // A non-empty result selects the filter_selected drawable; an empty one selects
                // ic_fliter_white_24_px.
                if (!result.isEmpty()){
                    mNotifyCenter.setBackground(getResources().getDrawable(R.drawable.filter_selected));
                } else {
                    mNotifyCenter.setBackground(getResources().getDrawable(R.drawable.ic_fliter_white_24_px));
                }

                mIFilterCallback1.updateDataSetWithParams(result);
                mIFilterCallback2.updateDataSetWithParams(result);
                break;
        }
    }


    /**
     * Pager adapter over parallel lists of pages and titles. addFragment must fill them before
     * setAdapter, and index i in one list matches index i in the other.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        /**
         * After recreation, FragmentPagerAdapter can return a fragment restored by the child
         * manager instead of the one from getItem. The fields are reassigned here so filter and
         * tutorial calls reach the instance actually on screen.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // The casts assume position 0 holds AuctionsForFunFragment and 1 holds
            // AuctionsForPrizesFragment, matching the addFragment order.
            if (position == 0) {
                mAuctionsForFunFragment = (AuctionsForFunFragment) fragment;
                mIFilterCallback1 = mAuctionsForFunFragment;
                mITurorailFragmentCallback1 = mAuctionsForFunFragment;
            } else if (position == 1) {
                mAuctionsForPrizesFragment = (AuctionsForPrizesFragment) fragment;
                mIFilterCallback2 = mAuctionsForPrizesFragment;
                mITurorailFragmentCallback2 = mAuctionsForPrizesFragment;
            }
            return fragment;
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
