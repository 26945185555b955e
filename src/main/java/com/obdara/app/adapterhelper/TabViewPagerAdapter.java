/*
 * Pager adapter over lists supplied by the caller: the page count and the pages come from the
 * fragment list, and the tab titles come from the title list. Both lists are kept by reference, so
 * they must not change unless the pager is told.
 */
package com.obdara.app.adapterhelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Tab viewpager adapter backed by fragment and title lists
 * */
public class TabViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;
    public TabViewPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The index wraps, so 5 fragments and 2 titles give page 4 the title at index 0; an empty
        // title list would make the modulo throw ArithmeticException.
        return titles.get(position % titles.size());
    }
}
