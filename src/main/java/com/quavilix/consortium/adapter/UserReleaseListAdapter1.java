package com.quavilix.consortium.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quavilix.consortium.ui.fragment.UserReleaseChildFragment;
import com.quavilix.consortium.ui.fragment.UserReleaseChildFragment1;
import com.quavilix.consortium.ui.fragment.UserReleaseChildFragment2;

import java.util.ArrayList;
import java.util.List;

/**
 * UserReleaseFragment's pages in the order of its labels: 招聘 (type "5") / 租房 (type "1") /
 * 动态 (my circles).
 */
public class UserReleaseListAdapter1 extends FragmentPagerAdapter {

    private List<Fragment> fragmentList = new ArrayList<>();

    public UserReleaseListAdapter1(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragmentList.add(UserReleaseChildFragment1.newInstance());
        fragmentList.add(UserReleaseChildFragment.newInstance());
        fragmentList.add(UserReleaseChildFragment2.newInstance());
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
