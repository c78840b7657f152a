/*
 * Feeds a ViewPager from a list of fragments supplied by the caller; a position is the list index
 * and the page count is the list size.
 */
package com.midanor.publictransport.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The main page's tabs, one fragment a page, kept alive by the pager.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a fragment only when the FragmentManager has none for that
        // position yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
