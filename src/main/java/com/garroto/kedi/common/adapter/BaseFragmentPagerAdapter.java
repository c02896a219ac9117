package com.garroto.kedi.common.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garroto.kedi.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of BaseFragments with optional titles, paired by index.
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment<?>> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ViewPager viewPager;

    public BaseFragmentPagerAdapter(@NonNull FragmentManager fm, @NonNull List<BaseFragment<?>> fragments, @Nullable List<String> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments.addAll(fragments);
        if (titles != null) {
            this.titles.addAll(titles);
        }
    }

    public void setViewPager(@NonNull ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setCurrentPage(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    public void clearFragments() {
        fragments.clear();
        titles.clear();
        notifyDataSetChanged();
    }

    public void addFragmentsWithTitles(@NonNull List<BaseFragment<?>> fragments, @NonNull List<String> titles) {
        this.fragments.addAll(fragments);
        this.titles.addAll(titles);
        notifyDataSetChanged();
    }

    public boolean containsFragment(BaseFragment<?> fragment) {
        return fragments.contains(fragment);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the fragment, so a new fragment at an old position gets a new page.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return position < titles.size() ? titles.get(position) : null;
    }
}
