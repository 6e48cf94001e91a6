package com.quavilix.consortium.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quavilix.consortium.ui.fragment.UserReleaseFragment;
import com.quavilix.consortium.ui.fragment.UserReleaseFragment1;
import com.quavilix.consortium.ui.fragment.UserReleaseFragment2;

import java.util.ArrayList;
import java.util.List;

/**
 * NewFragmentD's pages in the order of its tabs: 我的发布 / 关注 / 收藏.
 */
public class UserReleaseListAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList = new ArrayList<>();

    public UserReleaseListAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragmentList.add(UserReleaseFragment.newInstance());
        fragmentList.add(UserReleaseFragment1.newInstance());
        fragmentList.add(UserReleaseFragment2.newInstance());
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
