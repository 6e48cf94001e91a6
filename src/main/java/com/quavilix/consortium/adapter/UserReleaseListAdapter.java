/*
 * Creates the three page fragments once, when the adapter is built, and passes them on.
 * RentFragmentAdapter shows them as pages in list order.
 */
package com.quavilix.consortium.adapter;

import androidx.fragment.app.FragmentManager;

import com.quavilix.consortium.ui.fragment.UserReleaseFragment;
import com.quavilix.consortium.ui.fragment.UserReleaseFragment1;
import com.quavilix.consortium.ui.fragment.UserReleaseFragment2;

import java.util.Arrays;

/**
 * NewFragmentD's pages in the order of its tabs: 我的发布 / 关注 / 收藏.
 */
public class UserReleaseListAdapter extends RentFragmentAdapter {

    public UserReleaseListAdapter(FragmentManager fm) {
        // Arrays.asList gives a fixed-size list, so the page count stays at three.
        super(fm, Arrays.asList(UserReleaseFragment.newInstance(), UserReleaseFragment1.newInstance(),
                UserReleaseFragment2.newInstance()));
    }
}
