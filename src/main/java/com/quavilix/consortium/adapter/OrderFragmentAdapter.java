package com.quavilix.consortium.adapter;

import androidx.fragment.app.FragmentManager;

import com.quavilix.consortium.storebusiness.adapter.CommonViewPagerAdapter;
import com.quavilix.consortium.ui.fragment.OrderFragment1;
import com.quavilix.consortium.ui.fragment.OrderFragment2;
import com.quavilix.consortium.ui.fragment.OrderFragment4;
import com.quavilix.consortium.ui.fragment.OrderFragment5;

import java.util.Arrays;

/**
 * The user's order pager: 全部 / 待付款 / 待收货 / 已完成, in the order of OrderActivity's tabs
 * (rl_button1..rl_butto4 → pages 0..3). The titles feed MyOrderListActivity's TabLayout.
 */
public class OrderFragmentAdapter extends CommonViewPagerAdapter {

    public OrderFragmentAdapter(FragmentManager fm) {
        super(fm, Arrays.asList(OrderFragment1.newInstance(), OrderFragment2.newInstance(),
                OrderFragment4.newInstance(), OrderFragment5.newInstance()),
                Arrays.asList("全部", "待付款", "待收货", "已完成"));
    }
}
