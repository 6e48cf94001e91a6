package com.quavilix.consortium.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quavilix.consortium.ui.fragment.RentFragment2;
import com.quavilix.consortium.ui.home_fragment.RecruitmentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * RecruitmentActivity's two pages: 推荐 (the job list) and 附近 (the same empty nearby page as
 * RentActivity's). The activity sets the tab texts itself.
 */
public class RecruitmentFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList = new ArrayList<>();

    public RecruitmentFragmentAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragmentList.add(RecruitmentFragment.newInstance());
        fragmentList.add(RentFragment2.newInstance());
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
