/*
 * Supplies three order-list pages to a pager, pairing each fragment with a tab title by index. The
 * fragments and titles are built once in the constructor; getItem, getCount and getPageTitle only
 * read those two lists.
 */
package com.quavilix.consortium.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quavilix.consortium.ui.fragment.CjOrderFragment1;
import com.quavilix.consortium.ui.fragment.CjOrderFragment2;
import com.quavilix.consortium.ui.fragment.CjOrderFragment3;

import java.util.ArrayList;
import java.util.List;

public class OrderFragmentAdapter1 extends FragmentPagerAdapter {

    /**
     * The two lists run in parallel: index 0 pairs CjOrderFragment1 with 全部, index 1 pairs
     * CjOrderFragment2 with 待发货, and index 2 pairs CjOrderFragment3 with 待退款. They must stay the
     * same length, because getPageTitle indexes tabListStr with positions bounded by
     * fragmentList's size.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tabListStr = new ArrayList<>();

    public OrderFragmentAdapter1(FragmentManager fm) {
        super(fm);
        // The fragments are created once here, and getItem hands back these same instances instead
        // of making new ones.
        fragmentList.add(CjOrderFragment1.newInstance());
        fragmentList.add(CjOrderFragment2.newInstance());
        fragmentList.add(CjOrderFragment3.newInstance());
        tabListStr.add("全部");
        tabListStr.add("待发货");
        tabListStr.add("待退款");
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
