package com.quavilix.consortium.adapter;

import androidx.fragment.app.FragmentManager;

import com.quavilix.consortium.ui.fragment.UserReleaseChildFragment;
import com.quavilix.consortium.ui.fragment.UserReleaseChildFragment1;
import com.quavilix.consortium.ui.fragment.UserReleaseChildFragment2;

import java.util.Arrays;

/**
 * UserReleaseFragment's pages in the order of its labels: 招聘 (type "5") / 租房 (type "1") /
 * 动态 (my circles).
 */
public class UserReleaseListAdapter1 extends RentFragmentAdapter {

    public UserReleaseListAdapter1(FragmentManager fm) {
        super(fm, Arrays.asList(UserReleaseChildFragment1.newInstance(), UserReleaseChildFragment.newInstance(),
                UserReleaseChildFragment2.newInstance()));
    }
}
