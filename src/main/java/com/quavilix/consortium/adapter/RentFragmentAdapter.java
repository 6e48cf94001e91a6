package com.quavilix.consortium.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over the fragments its host builds (RentActivity: 推荐 / 附近; ShopDetailActivity: the
 * shop's three pages). No titles: the hosts draw their own tabs.
 */
public class RentFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public RentFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
