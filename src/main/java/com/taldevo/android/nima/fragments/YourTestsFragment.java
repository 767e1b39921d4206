/*
 * Shows four pages in a ViewPager with an icon-only TabLayout: a device readings page and three
 * review result pages. The host forwards device events to this fragment through five public
 * methods, which pass them straight on to the readings page held in readingsFragment. onCreateView
 * binds the views and builds the adapter and tabs. onStart then selects the page index stored
 * under "contribution_type", and onDestroyView unbinds the views.
 */
package com.taldevo.android.nima.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.taldevo.android.nima.R;
import com.taldevo.android.nima.bluetooth.BluetoothLeService;
import com.taldevo.android.nima.fragments.tests.NimaDeviceReadingsFragment;
import com.taldevo.android.nima.fragments.tests.ReviewResultsFragment;
import com.taldevo.android.nima.model.DeviceReading;
import com.taldevo.android.nima.preferences.PreferenceStore;
import com.taldevo.android.nima.utils.TransitionUtils;

import java.util.ArrayList;
import java.util.List;

public class YourTestsFragment extends Fragment {
    private static final String TAG = "YourTestsFragment";

    private Activity activity;
    private Unbinder unbinder;

    /**
     * All four pages are built when the fields are initialised. readingsFragment may later be
     * replaced by instantiateItem with the page the pager actually shows.
     */
    private NimaDeviceReadingsFragment readingsFragment = NimaDeviceReadingsFragment.newInstance("logs", 0);
    private ReviewResultsFragment restaurantDishTests = ReviewResultsFragment.newInstance("restaurant_dish", 1);
    private ReviewResultsFragment packagedFoodTests = ReviewResultsFragment.newInstance("packaged_food", 2);
    private ReviewResultsFragment otherDishTests = ReviewResultsFragment.newInstance("other_dish", 3);


    public static YourTestsFragment newInstance() {
        return new YourTestsFragment();
    }

    public YourTestsFragment() {
    }

    @BindView(R.id.vp_activity_home_pager)
    ViewPager viewPager;

    @BindView(R.id.tl_activity_home_tabs)
    TabLayout tabLayout;

    /**
     * Pages live in the child fragment manager, so they follow this fragment's lifecycle. The
     * order of addTab calls fixes positions 0 to 3, and both the icon switch in setupTabs and the
     * position 0 cast in instantiateItem depend on that order.
     */
    private void setupViewPager(ViewPager viewPager) {
        final TestsPagerAdapter adapter = new TestsPagerAdapter(getChildFragmentManager());
        adapter.addTab(readingsFragment, "logs", 0);
        adapter.addTab(restaurantDishTests, "restaurant_dish", 1);
        adapter.addTab(packagedFoodTests, "packaged_food", 2);
        adapter.addTab(otherDishTests, "other_dish", 3);

        viewPager.setAdapter(adapter);
    }

    class TestsPagerAdapter extends FragmentPagerAdapter {
        /**
         * These three lists are kept parallel: addTab appends to each, so one index refers to one
         * page in all three.
         */
        private final List<Fragment> pages = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        private final List<Integer> tabIndices = new ArrayList<>();
        public TestsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position must be below getCount, because pages is only filled before the adapter
            // is set.
            return pages.get(position);
        }

        /**
         * After a recreation the manager hands back the page it restored instead of calling
         * getItem; the readings page so handed back is the one that then takes the device events.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object page = super.instantiateItem(container, position);
            if (position == 0) {
                // The cast holds only while the readings page is the first tab added in
                // setupViewPager.
                readingsFragment = (NimaDeviceReadingsFragment) page;
            }
            return page;
        }

        public void addTab(Fragment fragment, String title, int tabIndex) {
            pages.add(fragment);
            titles.add(title);
            tabIndices.add(tabIndex);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        // Tabs show icons only
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    private void setupTabs() {
        if (viewPager != null) {
            setupViewPager(viewPager);
            // A limit of 4 is above the 3 other pages, so once the pager lays out, all four pages
            // stay created and the readings page keeps receiving events while another tab is
            // shown.
            viewPager.setOffscreenPageLimit(4);
        }
        // This creates one tab per adapter page, four here, each with no title because
        // getPageTitle returns null.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Every tab first gets the default icon. The switch then sets positions 1 to 3 to
            // their own icons, and position 0 keeps the default one.
            tab.setIcon(R.drawable.tab_unreviewed);
            switch (i) {
                case 0:
                    tab = tabLayout.getTabAt(i);
                    tab.setIcon(R.drawable.tab_unreviewed);
                    break;
                case 1:
                    tab = tabLayout.getTabAt(i);
                    tab.setIcon(R.drawable.tab_restaurant);
                    break;
                case 2:
                    tab = tabLayout.getTabAt(i);
                    tab.setIcon(R.drawable.tab_packaged);
                    break;
                case 3:
                    tab = tabLayout.getTabAt(i);
                    tab.setIcon(R.drawable.tab_other);
                    break;
            }
        }
    }

    /**
     * This and the next four methods forward to the current readings page with no checks. Because
     * readingsFragment is set at field initialisation, it is never null.
     */
    public void logReading(double reading, String tag) {
        readingsFragment.checkFirmware(reading, tag);
    }

    public void handleConnection(BluetoothLeService.ConnectionState state) {
        readingsFragment.onConnectionEvent(state);
    }

    public void addReadingItem(DeviceReading deviceReading) {
        readingsFragment.onReadingChanged(deviceReading);
    }

    public void setLoading(Boolean loading) {
        readingsFragment.onConnectionChanged(loading);
    }

    public void removeReadingItem(DeviceReading deviceReading) {
        readingsFragment.addReading(deviceReading);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not an Activity. The stored activity is
        // used later for the fade transition and the preference lookup.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_your_tests, container, false);
        // The unbinder is kept so onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, root);
        TransitionUtils.applyNoDurationFade(activity);
        // Inject views fields
        ButterKnife.bind(activity);
        // The same two ids are looked up again directly in root, so both fields are set from this
        // layout whatever the binding above did.
        viewPager = (ViewPager) root.findViewById(R.id.vp_activity_home_pager);
        tabLayout = (TabLayout) root.findViewById(R.id.tl_activity_home_tabs);
        setupTabs();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls viewPager and tabLayout; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Defaults to 0, the readings page, when nothing is stored. For example, a stored 2 opens
        // the packaged_food page.
        int page = PreferenceStore.getInt(activity, "contribution_type", 0);
        viewPager.setCurrentItem(page);
    }
}
