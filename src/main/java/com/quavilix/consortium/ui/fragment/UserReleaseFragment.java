/*
 * Shows a three-page NoScrollViewPager under three tab TextViews, switching the page and restyling
 * the tabs when one is tapped. initView attaches the adapter, opens page 0 and styles tvZhaopin as
 * the selected tab. onViewClicked then maps tvZhaopin, tvZufang and tvDongtai to pages 0, 1 and 2.
 * The only state the two share is the pager's current item and the tabs' styles.
 */
package com.quavilix.consortium.ui.fragment;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavilix.consortium.adapter.UserReleaseListAdapter1;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.widget.NoScrollViewPager;
import com.jwfy.consortium.R;

public class UserReleaseFragment extends MyFragment {

    @BindView(R.id.tv_zhaopin)
    TextView tvZhaopin;
    @BindView(R.id.tv_zufang)
    TextView tvZufang;
    @BindView(R.id.tv_dongtai)
    TextView tvDongtai;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;

    public static UserReleaseFragment newInstance() {
        return new UserReleaseFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_release_fragment;
    }

    @Override
    protected void initView() {
        // The adapter uses the child fragment manager, so the page fragments are managed inside
        // this fragment rather than by the host activity.
        UserReleaseListAdapter1 adapter = new UserReleaseListAdapter1(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Gives the tvZhaopin tab the same look as its branch in onViewClicked, so the first
        // screen matches page 0 before any tap.
        tvZhaopin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvZhaopin.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.tv_zhaopin, R.id.tv_dongtai, R.id.tv_zufang})
    public void onViewClicked(View view) {
        // Each branch makes the tapped tab bold and the other two normal. Only the tapped tab gets
        // the 14sp size, and no branch resets it, so a tab that has been tapped once keeps 14sp.
        switch (view.getId()) {
            case R.id.tv_zhaopin:
                //招聘
                viewPager.setCurrentItem(0);
                tvZhaopin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvZhaopin.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                tvZufang.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvDongtai.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case R.id.tv_zufang:
                //租房
                tvZhaopin.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvDongtai.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                tvZufang.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvZufang.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_dongtai:
                tvZhaopin.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvZufang.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                tvDongtai.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvDongtai.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                viewPager.setCurrentItem(2);
                break;
        }
    }
}
