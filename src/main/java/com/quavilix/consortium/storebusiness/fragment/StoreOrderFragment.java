/*
 * Hosts the store's order screen as three tabs, each a StoreOrderChildFragment inside a ViewPager,
 * with a MagicIndicator tab strip bound to the pager.
 */
package com.quavilix.consortium.storebusiness.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.storebusiness.activity.StoreManagerActivity;
import com.quavilix.consortium.storebusiness.adapter.CateCommonAdapter;
import com.quavilix.consortium.storebusiness.adapter.CommonViewPagerAdapter;
import com.jwfy.consortium.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Des  商家订单
 */
public class StoreOrderFragment extends MyFragment<StoreManagerActivity> {
    @BindView(R.id.cate_mi)
    MagicIndicator cateMi;
    @BindView(R.id.cate_vp)   //分类
            ViewPager cateVp;
    private List<Fragment> mFragments;
    private List<String> mCateTitles;//分类标题

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_order;
    }

    @Override
    protected void initView() {

        initVp();    //初始化vp
        // Must follow initVp, since the tab adapter reads mFragments and mCateTitles filled there.
        initTab();
    }

    @Override
    protected void initData() {

    }



    /**
     * 初始化Vp
     */
    private void initVp() {
        mCateTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        mCateTitles.add("新的订单");
        mCateTitles.add("待配送");
        mCateTitles.add("已配送");
        // One child per title, with its index as cateType: 0 new orders, 1 awaiting delivery, 2
        // delivered.
        for (int i = 0; i < mCateTitles.size(); i++) {
            mFragments.add(StoreOrderChildFragment.getInstance(i));
        }

        CommonViewPagerAdapter pagerAdapter = new CommonViewPagerAdapter(getChildFragmentManager(), mFragments, mCateTitles);

        // A limit equal to the page count keeps all three child fragments alive rather than
        // destroying them when swiped away.
        cateVp.setOffscreenPageLimit(mFragments.size());
        cateVp.setAdapter(pagerAdapter);

    }


    /**
     * 初始化tab
     */
    private void initTab() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        //设置间隔是否均等
        commonNavigator.setAdjustMode(true);
        CateCommonAdapter navigatorAdapter = new CateCommonAdapter(mFragments, mCateTitles, cateVp);
        commonNavigator.setAdapter(navigatorAdapter);
        cateMi.setNavigator(commonNavigator);
        // Keeps the indicator and the pager in step both ways, on swipes and on tab taps.
        ViewPagerHelper.bind(cateMi, cateVp);
    }
}
