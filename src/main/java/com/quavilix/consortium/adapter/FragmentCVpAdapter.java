package com.quavilix.consortium.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * HomeFragmentC's circle pages (推荐 / 关注 / 我的), built by the host. No titles: the host
 * draws its own tabs.
 */
public class FragmentCVpAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public FragmentCVpAdapter(FragmentManager fm, List<Fragment> fragmentList) {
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
