/*
 * Base for view-model fragments that show a TabLayout driving a ViewPager. onCreate makes the
 * adapter through createAdapter. initViews then links the tabs, the pager and the adapter, and
 * hands the tab layout and the pager to the subclass hooks. Finally it turns off long-press and
 * tooltips on every tab.
 */
package com.garroto.kedi.common.fragment;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.BaseViewModel;
import com.garroto.kedi.common.ViewModelFragment;
import com.garroto.kedi.common.adapter.BaseFragmentPagerAdapter;
import com.garroto.kedi.common.adapter.ViewPagerAdapter;

public abstract class TabFragment<V extends BaseViewModel, C extends BaseFragment.FragmentContext, A extends PagerAdapter>
        extends ViewModelFragment<V, C> {

    /**
     * Built in onCreate; the TabLayout and the ViewPager share this adapter.
     */
    protected A adapter;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;

    @Override
    @CallSuper
    protected void initViews() {
        // Linking before the adapter is set lets the TabLayout react to the adapter change and
        // create one tab per page.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(adapter);

        if (adapter instanceof ViewPagerAdapter) {
            ((ViewPagerAdapter) adapter).setViewPager(mViewPager);

        }
        if (adapter instanceof BaseFragmentPagerAdapter) {
            ((BaseFragmentPagerAdapter) adapter).setViewPager(mViewPager);
        }
        // Runs after the tabs exist, so subclasses can adjust them.
        initTabs(mTabLayout);
        initViewPager(mViewPager);

        // Runs after initTabs, so it also covers any tabs that initTabs added.
        for (int i = 0; i < mTabLayout.getTabCount(); ++i) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                //禁用 Tab 的长按和 Tooltip
                tab.view.setLongClickable(false);
                // setTooltipText exists only from API 26 onward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    tab.view.setTooltipText(null);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The adapter is created before super.onCreate, so it is already set while the superclass
        // onCreate runs.
        adapter = createAdapter();
        super.onCreate(savedInstanceState);
    }


    @NonNull
    protected abstract A createAdapter();

    protected abstract void initTabs(@NonNull TabLayout tabLayout);

    protected abstract void initViewPager(@NonNull ViewPager viewPager);
}
