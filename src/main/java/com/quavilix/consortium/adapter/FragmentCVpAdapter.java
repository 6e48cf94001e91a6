package com.quavilix.consortium.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * HomeFragmentC's circle pages (推荐 / 关注 / 我的), built by the host: the same pager as
 * RentFragmentAdapter.
 */
public class FragmentCVpAdapter extends RentFragmentAdapter {

    public FragmentCVpAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}
