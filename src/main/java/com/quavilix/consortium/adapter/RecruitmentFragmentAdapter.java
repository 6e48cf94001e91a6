package com.quavilix.consortium.adapter;

import androidx.fragment.app.FragmentManager;

import com.quavilix.consortium.ui.fragment.RentFragment2;
import com.quavilix.consortium.ui.home_fragment.RecruitmentFragment;

import java.util.Arrays;

/**
 * RecruitmentActivity's two pages: 推荐 (the job list) and 附近 (the same empty nearby page as
 * RentActivity's). The activity sets the tab texts itself.
 */
public class RecruitmentFragmentAdapter extends RentFragmentAdapter {

    public RecruitmentFragmentAdapter(FragmentManager fm) {
        super(fm, Arrays.asList(RecruitmentFragment.newInstance(), RentFragment2.newInstance()));
    }
}
