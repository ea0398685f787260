/*
 * Shows the payments screen: a ViewPager with Credits and Exchange pages, plus a Transactions page
 * when embedded in the drawer activity, together with a tab strip and a credit balance header.
 * onCreateView reads the tab position and the as-activity flag from the arguments that newFragment
 * sets, builds the pager before attaching the tabs, shows the balance and registers with the
 * default EventBus. onDestroyView undoes the registration and the view binding. Currency events
 * refresh the balance, and finish events close the host activity only in as-activity mode, which
 * also swaps the drawer menu button for a back arrow.
 */
package com.zenderia.app.bidrush.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderia.app.bidrush.R;
import com.zenderia.app.bidrush.activity.AppDrawerActivity;
import com.zenderia.app.bidrush.events.CurrencyUpdateEvent;
import com.zenderia.app.bidrush.events.FinishPaymentActivityEvent;
import com.zenderia.app.bidrush.interfaces.IPayementsSwipeFragment;
import com.zenderia.app.bidrush.interfaces.view.IFragmentUI;
import com.zenderia.app.bidrush.model.UserHolder;
import com.h6ah4i.android.tablayouthelper.TabLayoutHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PaymentsSwipeFragment extends Fragment implements IFragmentUI {
    /**
     * Argument keys written by newFragment and read back in onCreateView.
     */
    private static final String POSITION_EXTRA_KEY = "f_tab_position";
    private static final String AS_ACTIVITY_EXTRA_KEY = "f_as_activity";
    @BindView(R.id.bid_packages_screen_currency_icon)
    ImageView mCurrencyImageView;
    @BindView(R.id.bid_packages_screen_currency_amount)
    TextView mCurrencyAmount;
    @BindView(R.id.bid_packages_screen_currency_ll)
    LinearLayout mCurrency;
    private TabLayout tabLayout;
    private ImageButton mMenuButton;
    private ImageButton mArrowBackButton;
    private ImageButton mChatButton;
    private TabLayoutHelper mTabLayoutHelper;
    private Unbinder mUnbinder;
    /**
     * Replaced from the arguments in onCreateView before it is used to pick the opening page.
     */
    private int mTabPosition = 1;
    private ViewPager viewPager;
    private boolean mAsActiviy;
    /**
     * Handed to ExchangeFragment and also used by the finish event handler, so both close the host
     * activity the same way.
     */
    private IPayementsSwipeFragment mIPayementsSwipeFragment = new IPayementsSwipeFragment() {

        @Override
        public void finishActivity() {
            getActivity().finish();
        }
    };

    /**
     * The framework needs an empty public constructor to recreate the fragment, so all state comes
     * from the arguments bundle.
     */
    public PaymentsSwipeFragment() {
    }

    /**
     * Stores the values as fragment arguments rather than fields, so they are kept when the
     * framework recreates the fragment.
     */
    public static PaymentsSwipeFragment newFragment(int position, boolean asActivity) {
        PaymentsSwipeFragment paymentsSwipeFragment = new PaymentsSwipeFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION_EXTRA_KEY, position);
        args.putBoolean(AS_ACTIVITY_EXTRA_KEY, asActivity);
        paymentsSwipeFragment.setArguments(args);
        return paymentsSwipeFragment;
    }

    @Override
    public void initUI() {

    }

    @Override
    public void updateUI() {
        // Reads the credits from the shared UserHolder, so it only works while mCurrencyAmount is
        // bound, between onCreateView and onDestroyView.
        mCurrencyAmount.setText(UserHolder.getInstance().getSuperUser().getCredits());
    }

    /**
     * The event carries nothing that is used; the balance is always read again from UserHolder.
     */
    private void updateCurrency(CurrencyUpdateEvent currencyUpdateEvent) {
        mCurrencyAmount.setText(UserHolder.getInstance().getSuperUser().getCredits());
    }

    @Subscribe
    public void onMessageEvent(FinishPaymentActivityEvent finishPaymentActivityEvent) {
        // In embedded mode the event is ignored and the drawer activity stays open.
        if (mAsActiviy) {
            mIPayementsSwipeFragment.finishActivity();
        }
    }

    /**
     * No thread mode is given, so this runs on whichever thread posted the event.
     */
    @Subscribe
    public void onMessageEvent(CurrencyUpdateEvent currencyUpdateEvent) {
        updateCurrency(currencyUpdateEvent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bid_packages_swipe_fragment, container, false);
        // Binding comes first because updateUI and the page listener use the bound balance views.
        mUnbinder = ButterKnife.bind(this, view);
        // This requires arguments from newFragment; a fragment created with the bare constructor
        // has none.
        mTabPosition = getArguments().getInt(POSITION_EXTRA_KEY);
        mAsActiviy = getArguments().getBoolean(AS_ACTIVITY_EXTRA_KEY);
        viewPager = (ViewPager) view.findViewById(R.id.bid_packages_viewpager);
        // The pager is set up after mAsActiviy is read because that flag decides whether the
        // Transactions page exists. It is set up before setupWithViewPager so the tabs take the
        // adapter's titles.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) view.findViewById(R.id.bid_packages_swipe_tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorHeight(10);

        mTabLayoutHelper = new TabLayoutHelper(tabLayout, viewPager);
        mTabLayoutHelper.setAutoAdjustTabModeEnabled(true);

        // show the current credits balance
        updateUI();

        mMenuButton = (ImageButton) view.findViewById(R.id.bid_packages_toolbar_menu);
        mArrowBackButton = (ImageButton) view.findViewById(R.id.bid_packages_toolbar_arrow_back);

        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its views exist.
        EventBus.getDefault().register(this);

        if (!mAsActiviy) {
            mArrowBackButton.setVisibility(View.GONE);
            mMenuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((AppDrawerActivity) getActivity()).openDrawer();
                }
            });
        } else {
            mMenuButton.setVisibility(View.GONE);
            mArrowBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });
        }


        // ViewPager clamps an index past the last page. For example, newFragment(2, true) has only
        // two pages and opens on Exchange.
        viewPager.setCurrentItem(mTabPosition, true);

        return view;

    }

    private void loadFragmentWithReplace(Fragment fragment) {
        FragmentManager frgManager = getFragmentManager();
        frgManager.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack("")
                .replace(R.id.content_frame, fragment)
                .commit();
    }

    private void setupViewPager(ViewPager viewPager) {
        // Uses the child fragment manager so the pages follow this fragment's lifecycle, not the
        // activity's.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new CreditsCurrencyBundlesFragment(), "Credits");
        adapter.addFragment(ExchangeFragment.newFragment(mIPayementsSwipeFragment), "Exchange");


        // Embedded mode gets three pages (0 to 2); as-activity mode gets two (0 and 1).
        if (!mAsActiviy) {
            adapter.addFragment(new TransactionsFragment(), "Transactions");
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page indices follow the order of addFragment. Credits at 0 shows the balance
                // header with a red indicator; Exchange at 1 (blue) and Transactions at 2 (green)
                // hide it.
                switch (position) {
                    case 0:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.red));
                        mCurrency.setVisibility(View.VISIBLE);

                        break;
                    case 1:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.blue));
                        mCurrency.setVisibility(View.GONE);

                        break;
                    case 2:
                        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.green));
                        mCurrency.setVisibility(View.GONE);
                        break;
                    case 3:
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unregister is wrapped so that an exception there still lets the views be unbound
        // below.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After this the bound fields are null, so nothing may call updateUI until the view is
        // created again.
        mUnbinder.unbind();

    }

    /**
     * Keeps two parallel lists in which entry i is both the page and the title for position i.
     * addFragment appends to both lists to keep them aligned.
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
