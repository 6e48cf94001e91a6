/*
 * Shows the user's orders as tabbed pages. An OrderFragmentAdapter backs the ViewPager, the
 * TabLayout mirrors its pages, and the pay_type value read in initView picks the starting tab.
 * Both back views close the screen.
 */
package com.quavilix.consortium.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.quavilix.consortium.adapter.OrderFragmentAdapter;
import com.quavilix.consortium.common.MyActivity;
import com.jwfy.consortium.R;

/**
 * 我的订单
 */

public class MyOrderListActivity extends MyActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.view_Pager_order)
    ViewPager mViewPage;
    @BindView(R.id.tab_layout_order)
    TabLayout tabLayoutOrder;

    /**
     * Holds the pay_type value; it stays empty until initView reads it.
     */
    private String jumpType = "";

    @Override
    protected int getLayoutId() {
        return R.layout.my_order_list_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        jumpType = getString("pay_type");
        initViewPager();
    }

    private void initViewPager() {
        // The adapter is set before setupWithViewPager so the tabs are built from its pages.
        // setCurrentItem comes after both, so the chosen tab is selected as well.
        OrderFragmentAdapter adapter = new OrderFragmentAdapter(getSupportFragmentManager());

        mViewPage.setAdapter(adapter);
        tabLayoutOrder.setupWithViewPager(mViewPage);

        // "dfk" opens 待付款 (tab 1) and "dsh" 待收货 (tab 2). Any other value leaves the pager on
        // its default page.
        if (TextUtils.equals(jumpType,"dfk")) {
            mViewPage.setCurrentItem(1);
        } else if (TextUtils.equals(jumpType,"dsh")) {
            mViewPage.setCurrentItem(2);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_left_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // iv_back falls through to tv_left_text, so both finish the screen.
            case R.id.iv_back:
            case R.id.tv_left_text:
                finish();
                break;
        }
    }
}
