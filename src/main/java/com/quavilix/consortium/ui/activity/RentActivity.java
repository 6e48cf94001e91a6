/*
 * Shows two rent pages in a ViewPager linked to a tab strip. The title text comes from the
 * "jump_data" extra and an id from the "id" extra. initView reads the id before initVp builds the
 * fragment list, so RentFragment1 is created with it while RentFragment2 takes no argument. The
 * tab titles "推荐" and "附近" are custom views: the first starts bold at 22sp, and after that the
 * selected tab is bold at 18sp and an unselected one is 16sp.
 */
package com.quavilix.consortium.ui.activity;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.quavilix.consortium.adapter.RentFragmentAdapter;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.ui.fragment.RentFragment1;
import com.quavilix.consortium.ui.fragment.RentFragment2;
import com.jwfy.consortium.R;

import java.util.ArrayList;
import java.util.List;

public class RentActivity extends MyActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tab_layout_order)
    TabLayout tabLayoutOrder;
    @BindView(R.id.view_Pager_order)
    ViewPager viewPagerOrder;

    /**
     * Starts empty and is replaced by the "id" extra in initView. It has to be set before initVp
     * runs, because RentFragment1 receives the value at creation and a later change would not
     * reach it.
     */
    private String id = "";

    @Override
    protected int getLayoutId() {
        return R.layout.rent_activity;
    }

    @Override
    protected void initView() {
        // Reading the extras comes before initVp, which depends on id already holding the launched
        // value.
        id = getString("id");
        String jumpData = getString("jump_data");
        tvBack.setText(jumpData);
        initVp();
    }

    private void initVp() {
        List<Fragment> list = new ArrayList<>();
        // List order fixes tab order: index 0 is RentFragment1 under "推荐", and index 1 is
        // RentFragment2 under "附近".
        list.add(RentFragment1.newInstance(id));
        list.add(RentFragment2.newInstance());
        //设置适配器
        //第一步实例化对象
        RentFragmentAdapter fragmentAdapter = new RentFragmentAdapter(getSupportFragmentManager(), list);
        //设置适配器  viewpager和适配器绑定
        viewPagerOrder.setAdapter(fragmentAdapter);
        //然后使用TabLayout和viewpage关联起来
        tabLayoutOrder.setupWithViewPager(viewPagerOrder);

        //设置tabLayout每一个pager样式
        tabLayoutOrder.getTabAt(0).setCustomView(R.layout.main_top_item);
        // The lookup depends on the custom view set just above; getTabAt only returns these tabs
        // after setupWithViewPager has created them from the two-item list.
        TextView titleTextView1 = tabLayoutOrder.getTabAt(0).getCustomView().findViewById(R.id.tv_top_item);
        titleTextView1.setText("推荐");
        tabLayoutOrder.getTabAt(1).setCustomView(R.layout.main_top_item);
        TextView titleTextView2 = tabLayoutOrder.getTabAt(1).getCustomView().findViewById(R.id.tv_top_item);
        titleTextView2.setText("附近");

        //去除水波纹
        tabLayoutOrder.setTabRippleColor(ColorStateList.valueOf(getBaseContext().getResources().getColor(com.quavilix.base.R.color.transparent)));

        // Only tab 0 gets this 22sp start. After the first switch the listener's 18sp and 16sp
        // sizes apply, so returning to tab 0 shows 18sp.
        titleTextView1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //粗体显示
        titleTextView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

        //tabItem点击事件
        tabLayoutOrder.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {//选择了tab的逻辑
                tab.getCustomView().findViewById(R.id.tv_top_item).setSelected(true);
                TextView textView = tab.getCustomView().findViewById(R.id.tv_top_item);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //粗体显示
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textView.invalidate();
            }

            // Unselecting shrinks the text but keeps any bold typeface, so a tab that was once
            // selected stays bold at 16sp.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {//未选择 tab的逻辑
                tab.getCustomView().findViewById(R.id.tv_top_item).setSelected(false);
                TextView textView = tab.getCustomView().findViewById(R.id.tv_top_item);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.invalidate();
            }

            // Reselecting the current tab changes nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {//点击到已选择的tab的逻辑
            }
        });

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_back, R.id.tv_back})
    public void onViewClicked(View view) {
        // Both back controls finish the activity directly, with no confirmation step.
        switch (view.getId()) {

            case R.id.iv_back:
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
