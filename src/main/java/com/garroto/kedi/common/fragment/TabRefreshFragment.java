/*
 * Combines the refresh base with a TabLayout and a ViewPager. onCreate makes the adapter after the
 * superclass onCreate has run. initViews first sets up the refresh layout, then links the tabs,
 * the pager and the adapter before calling the subclass hooks.
 */
package com.garroto.kedi.common.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.adapter.BaseFragmentPagerAdapter;
import com.garroto.kedi.common.adapter.ViewPagerAdapter;
import com.garroto.kedi.common.viewmodel.RefreshViewModel;

public abstract class TabRefreshFragment<V extends RefreshViewModel, C extends BaseFragment.FragmentContext, A extends PagerAdapter>
        extends RefreshFragment<V, C> {

    protected A adapter;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;


    @Override
    protected void initViews() {
        // Runs the refresh setup first, as the CallSuper annotation on the superclass initViews
        // requires.
        super.initViews();
        // Linking before the adapter is set lets the tabs follow the adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(adapter);
        if (adapter instanceof ViewPagerAdapter) {
            ((ViewPagerAdapter) adapter).setViewPager(mViewPager);
        }
        if (adapter instanceof BaseFragmentPagerAdapter) {
            ((BaseFragmentPagerAdapter) adapter).setViewPager(mViewPager);
        }
        // Called after the adapter is set, so the tabs for its pages already exist.
        initTabs(mTabLayout);
        initViewPager(mViewPager);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter stays null until this line, so the superclass onCreate runs without it.
        adapter = createAdapter();
    }


    @NonNull
    protected abstract A createAdapter();

    protected abstract void initTabs(@NonNull TabLayout tabLayout);

    protected abstract void initViewPager(@NonNull ViewPager viewPager);
}
