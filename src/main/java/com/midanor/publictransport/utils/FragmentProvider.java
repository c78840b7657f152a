/*
 * Creates the main page's three tab fragments once and hands out the same instances, either all as
 * a list for the pager or one by its tab index.
 */
package com.midanor.publictransport.utils;

import android.support.v4.app.Fragment;

import com.midanor.publictransport.base.BaseMvpFragment;
import com.midanor.publictransport.fragment.HomeFragment;
import com.midanor.publictransport.fragment.MoreFragment;
import com.midanor.publictransport.fragment.TransferFragment;

import java.util.ArrayList;

/**
 * The main page's tab fragments, in tab order: home, transfer, more. Each is made once.
 */
public class FragmentProvider {

    private final ArrayList<BaseMvpFragment> fragments = new ArrayList<>();

    public FragmentProvider() {
        fragments.add(new HomeFragment());
        fragments.add(new TransferFragment());
        fragments.add(new MoreFragment());
    }

    public ArrayList<Fragment> getFragments() {
        // A fresh list on each call holding the same fragment objects, so changing the list leaves
        // the stored order intact.
        return new ArrayList<Fragment>(fragments);
    }

    public BaseMvpFragment getFragment(int tab) {
        // tab runs from 0 to 2; another index throws IndexOutOfBoundsException.
        return fragments.get(tab);
    }
}
