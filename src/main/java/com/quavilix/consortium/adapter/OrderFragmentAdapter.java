package com.quavilix.consortium.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quavilix.consortium.ui.fragment.OrderFragment1;
import com.quavilix.consortium.ui.fragment.OrderFragment2;
import com.quavilix.consortium.ui.fragment.OrderFragment4;
import com.quavilix.consortium.ui.fragment.OrderFragment5;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's order pager: 全部 / 待付款 / 待收货 / 已完成, in the order of OrderActivity's tabs
 * (rl_button1..rl_butto4 → pages 0..3). The titles feed MyOrderListActivity's TabLayout.
 */
public class OrderFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tabListStr = new ArrayList<>();

    public OrderFragmentAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragmentList.add(OrderFragment1.newInstance());
        fragmentList.add(OrderFragment2.newInstance());
        fragmentList.add(OrderFragment4.newInstance());
        fragmentList.add(OrderFragment5.newInstance());
        tabListStr.add("全部");
        tabListStr.add("待付款");
        tabListStr.add("待收货");
        tabListStr.add("已完成");
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabListStr.get(position);
    }
}
