/*
 * Shows recruitment pages from RecruitmentFragmentAdapter in a ViewPager linked to a tab strip.
 * After linking, the first two tabs each get a custom title view, and the first starts bold at
 * 22sp. A selection listener then restyles titles as the user switches tabs: the chosen one
 * becomes bold at 18sp and the one left drops to 16sp. The back icon and title finish the screen.
 */
package com.quavilix.consortium.ui.activity;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.quavilix.consortium.adapter.RecruitmentFragmentAdapter;
import com.quavilix.consortium.common.MyActivity;
import com.jwfy.consortium.R;

public class RecruitmentActivity extends MyActivity {

    //视图
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tab_layout_order)
    TabLayout tabLayoutOrder;
    @BindView(R.id.view_Pager_order)
    ViewPager viewPagerOrder;


    @Override
    protected int getLayoutId() {
        return R.layout.recruitment_activity;
    }

    @Override
    protected void initView() {
        tvBack.setText("全职/兼职");
    }

    /**
     * Order matters here: setupWithViewPager creates the tabs from the adapter, so getTabAt(0) and
     * getTabAt(1) only exist after it. The adapter must supply at least two pages, because
     * getTabAt returns null for an index past the tab count.
     */
    @Override
    protected void initData() {
        //适配器
        RecruitmentFragmentAdapter fragmentAdapter = new RecruitmentFragmentAdapter(getSupportFragmentManager());

        //viewPager
        viewPagerOrder.setAdapter(fragmentAdapter);
        //viewPager绑定tabLayout
        tabLayoutOrder.setupWithViewPager(viewPagerOrder);
        //设置tabLayout每一个pager样式
        tabLayoutOrder.getTabAt(0).setCustomView(R.layout.main_top_item);
        // The title view is looked up inside the custom view just set, so setCustomView has to run
        // first for each tab.
        TextView titleTextView1 = tabLayoutOrder.getTabAt(0).getCustomView().findViewById(R.id.tv_top_item);
        titleTextView1.setText("推荐");
        tabLayoutOrder.getTabAt(1).setCustomView(R.layout.main_top_item);
        TextView titleTextView2 = tabLayoutOrder.getTabAt(1).getCustomView().findViewById(R.id.tv_top_item);
        titleTextView2.setText("附近");

        //去除水波纹
        tabLayoutOrder.setTabRippleColor(ColorStateList.valueOf(getBaseContext().getResources().getColor(com.quavilix.base.R.color.transparent)));

        // Only tab 0 gets this starting style, and 22sp is never applied again. Example: selecting
        // tab 1 drops tab 0 to 16sp and sets tab 1 to bold 18sp, and returning to tab 0 gives it
        // 18sp, not 22sp.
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

            // Unselecting only shrinks the text and clears the selected state, and the typeface is
            // left alone. So a tab that was bold stays bold at 16sp.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {//未选择 tab的逻辑
                tab.getCustomView().findViewById(R.id.tv_top_item).setSelected(false);
                TextView textView = tab.getCustomView().findViewById(R.id.tv_top_item);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.invalidate();
            }

            // Tapping the current tab changes nothing, so its size and weight stay as they are.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {//点击到已选择的tab的逻辑
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
