/*
 * Hosts the app's three top-level pages (home, sport and profile) in a tabbed ViewPager on top of
 * the TabFragment base class. createAdapter fills the fragment and title lists before building the
 * adapter from them, and the tab icons are matched to those pages by position. The screen needs no
 * view model, and its data setup only asks the current user object to load. The nested adapter
 * tells the pager to drop and rebuild every page whenever the data set changes.
 */
package com.garroto.kedi.ui.fragment;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.BaseViewModel;
import com.garroto.kedi.common.adapter.BaseFragmentPagerAdapter;
import com.garroto.kedi.common.fragment.TabFragment;
import com.garroto.kedi.ui.fragment.activity.SportHomeFragment;
import com.garroto.kedi.ui.fragment.home.HomeFragment;
import com.garroto.kedi.ui.fragment.profile.PersonalFragment;

import java.util.ArrayList;

public final class MainFragment extends TabFragment<BaseViewModel, BaseFragment.FragmentContext, MainFragment.MainPagerAdapter> {

    /**
     * The order of adds in initFragmentsAndTitles fixes each page's position (0 home, 1 sport, 2
     * profile), and tabIcons must follow the same order.
     */
    private final ArrayList<BaseFragment<?>> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();
    private final int[] tabIcons = new int[]{
            R.drawable.selector_nav_home,
            R.drawable.selector_nav_activity,
            R.drawable.selector_nav_profile,
    };

    /**
     * Each call appends three fragments and three titles without clearing, so it runs only from
     * createAdapter. getString needs the fragment attached to a context.
     */
    private void initFragmentsAndTitles() {
        fragments.add(new HomeFragment());
        fragments.add(new SportHomeFragment());
        fragments.add(new PersonalFragment());
        titles.add(getString(R.string.home_title));
        titles.add(getString(R.string.sport_title));
        titles.add(getString(R.string.profile_title));
    }

    @Nullable
    @Override
    protected BaseViewModel createViewModel() {
        // Returning null is allowed by @Nullable and means this screen has no view model.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initData() {
        getCurrentUser().loadData();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initTabs(@NonNull TabLayout tabLayout) {
        // The tab layout must already hold at least three tabs, because getTabAt returns null for
        // an index it does not have.
        for (int i = 0; 3 > i; i++) {
            tabLayout.getTabAt(i).setIcon(tabIcons[i]);
        }
    }

    @Override
    protected void initViewPager(@NonNull ViewPager pager) {
        // With three pages, a limit of 3 keeps every page alive, so switching tabs never recreates
        // a page.
        pager.setOffscreenPageLimit(3);
        // Opens on index 1, the sport page, not the first tab.
        pager.setCurrentItem(1);
    }

    @NonNull
    @Override
    protected MainPagerAdapter createAdapter() {
        // The lists must be filled first because the adapter is given these same list objects.
        initFragmentsAndTitles();
        return new MainPagerAdapter(getChildFragmentManager(), fragments, titles);
    }

    public void scrollToLastPage() {
        // With three pages this is index 2, the profile page.
        adapter.setCurrentPage(fragments.size() - 1);
    }

    static class MainPagerAdapter extends BaseFragmentPagerAdapter {
        private ArrayList<BaseFragment<?>> fragmentList;

        public MainPagerAdapter(@NonNull FragmentManager fm, @NonNull ArrayList<BaseFragment<?>> fragList,
                @Nullable ArrayList<String> titles) {
            super(fm, fragList, titles);
            fragmentList = fragList;
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // An identity check: only the exact instance held in the list counts as a match.
            if (fragment == fragmentList.get(position)) {
                return fragment;
            }
            // A restored fragment differs from the one in the list: drop it and create the page again
            destroyItem(container, position, fragment);
            return super.instantiateItem(container, position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged and
            // instantiate it again.
            return POSITION_NONE;
        }
    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    public static final String TAG = "MainFragment";

    /**
     * Only delegates to the base class.
     */
    @Override
    protected void onInitData() {
        super.onInitData();
    }

    @Override
    protected void onBeforeDestroyView() {
        super.onBeforeDestroyView();
    }
}
