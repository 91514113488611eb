/*
 * Serves a ViewPager's pages from a plain list of fragments. getItem and getCount read whatever
 * list setList last installed, so page positions match list indices one to one.
 */
package com.torvelix.android.fuqq.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per fragment of the list given to setList, in list order.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList = new ArrayList<>();

    public BaseFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public BaseFragmentAdapter setList(List<Fragment> list) {
        // The caller's list is kept by reference, so later changes to it reach getItem and
        // getCount directly.
        mList = list;
        return this;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
