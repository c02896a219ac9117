/*
 * Backs a ViewPager with a caller-supplied list of fragments. The adapter keeps that same list, so
 * the add methods grow the caller's list and then notify the pager. setFragments swaps in another
 * list without notifying, and getCount and getItem read whichever list is current.
 */
package com.garroto.kedi.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class SelectFragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private List<T> fragments;

    public SelectFragmentAdapter(@NonNull FragmentManager fm, List<T> fragments) {
        // With this behavior flag, only the visible fragment is resumed; the other pages stop at
        // the started state.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    public void addFragment(T fragment) {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    public void addFragments(List<T> fragments) {
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    public void setFragments(List<T> fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
