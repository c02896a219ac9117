/*
 * Hosts the sport statistics screen: a title bar with a back button over a tab strip and a pager
 * of five ItemSportDataFragment pages. initViews sets up the title bar first and then the tabs.
 * tabTitles and tabTypes are parallel arrays, so tab i shows title i and creates a page with type
 * i, giving day 1, week 2, month 3, year 4 and all 0. The back image pops this screen through the
 * callback.
 */
package com.garroto.kedi.ui.fragment.profile.sport;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.garroto.kedi.R;
import com.garroto.kedi.adapter.SelectFragmentAdapter;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.ui.widget.MyViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class SportDataFragment
        extends BaseFragment<BaseFragment.FragmentContext>
         {
    public static final String TAG = "SportDataFragment";
     private int currentTab;

     @BindView(R.id.all_sport_viewpager)
    MyViewPager myViewPager;
    @BindView(R.id.back_title_txt)
    AppCompatTextView back_title_txt;
    @BindView(R.id.back_title_layout)
    FrameLayout back_title_layout;
    @BindView(R.id.back_title_img)
    AppCompatImageView back_title_img;
    @BindView(R.id.all_sport_tab)
    SlidingTabLayout dataTabs;
    private SelectFragmentAdapter<ItemSportDataFragment> pagerAdapter;
    /**
     * Read once when the class loads, so the Application instance must already exist by then.
     */
    private static final int[] sportIds =
             Application.getInstance().getResources().getIntArray(R.array.sportId);
    String[] tabTitles = new String[5];
    int[] tabTypes = new int[5];
    private List<String> titleList = new ArrayList<>();
    private List<Integer> sportIdList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_data;
    }

    private void initTitleBar() {
        back_title_txt.setText(R.string.sports_data_txt);
        back_title_txt.setTextColor(getActivity().getColor(R.color.white));
        back_title_layout.setBackgroundColor(getContext().getColor(R.color.common_bg_color));
    }

    private void initTabs() {
        // Each call appends the ids again, since the list is not cleared first.
        sportIdList.addAll(Arrays.stream(sportIds).boxed().collect(Collectors.toList()));
        tabTitles[0] = getString(R.string.day_label);
        tabTitles[1] = getString(R.string.weel_label);
        tabTitles[2] = getString(R.string.month_label);
        tabTitles[3] = getString(R.string.year_label);
        tabTitles[4] = getString(R.string.all_label);

        tabTypes[0] = 1;
        tabTypes[1] = 2;
        tabTypes[2] = 3;
        tabTypes[3] = 4;
        tabTypes[4] = 0;


        List<ItemSportDataFragment> fragments = new ArrayList<>();

        // The loop is bounded by tabTitles, so tabTypes needs at least as many entries.
        for (int i = 0; tabTitles.length > i; i++) {
            fragments.add(ItemSportDataFragment.newInstance(tabTypes[i]));
        }
        pagerAdapter = new SelectFragmentAdapter<>(getChildFragmentManager(), fragments);
        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the index of the page last selected.
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A limit above the five pages keeps every tab alive, so each keeps its loaded chart and
        // list when the user moves between tabs.
        myViewPager.setOffscreenPageLimit(10);
        myViewPager.setAdapter(pagerAdapter);
        myViewPager.setScanScroll(false);
        // Titles are given in page order, so tabTitles[i] labels fragment i.
        dataTabs.setViewPager(myViewPager, tabTitles);

        dataTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    public static SportDataFragment newInstance() {
        return new SportDataFragment();
    }



    @Override
    protected void initViews() {
        initTitleBar();
        initTabs();
    }

    @Override
    protected boolean isStatusBarDark() {
        super.isStatusBarDark();
        return false;
    }

    @OnClick({R.id.back_title_img})
    public void onclick(View clickView) {
        int id = clickView.getId();
        if (id == R.id.back_title_img) {
            getCallback().pop();
        }
    }
}
