/*
 * Feeds a ViewPager from two parallel lists held by reference: page i shows fragments.get(i) under
 * titles.get(i). The page count comes from the fragment list alone, so the title list must be at
 * least as long, or getPageTitle throws for the extra pages.
 */
package com.quavilix.consortium.storebusiness.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over the host's fragments, with the titles at the same indexes (StoreOrderFragment:
 * 新的订单 / 待配送 / 已配送).
 */
public class CommonViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private List<String> mTitles;

    public CommonViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // With this behaviour only the visible fragment reaches RESUMED; the pages kept beside it
        // stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
