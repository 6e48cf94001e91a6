/*
 * Hosts four order-list pages in a pager that is switched by tapping four tab buttons, and shows
 * itself as a full-screen dimmed window. initView sizes the window and attaches the adapter,
 * starting on page 0. Each tab click moves the pager to that tab's index and, through showLine,
 * leaves exactly one of the four underline views visible. The close area finishes the activity,
 * and touches outside the window are set not to.
 */
package com.quavilix.consortium.ui.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavilix.consortium.adapter.OrderFragmentAdapter;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.helper.NavigationBarInfo;
import com.quavilix.consortium.widget.NoScrollViewPager;
import com.jwfy.consortium.R;

public class OrderActivity extends MyActivity {
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.text3)
    TextView text3;
    @BindView(R.id.text4)
    TextView text4;
    @BindView(R.id.ll_close)
    LinearLayout llClose;
    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPage;
    @BindView(R.id.rl_butto2)
    RelativeLayout rlButto2;
    @BindView(R.id.rl_butto3)
    RelativeLayout rlButto3;
    @BindView(R.id.rl_butto4)
    RelativeLayout rlButto4;
    @BindView(R.id.v_line1)
    View vLine1;
    @BindView(R.id.v_line2)
    View vLine2;
    @BindView(R.id.v_line3)
    View vLine3;
    @BindView(R.id.v_line4)
    View vLine4;
    @BindView(R.id.rl_button1)
    RelativeLayout rlButton1;
    @BindView(R.id.ll_linear)
    LinearLayout ll_linear;//用于全面屏适配


    @Override
    protected int getLayoutId() {
        return R.layout.order_activity;
    }

    @Override
    protected void initView() {
        initDialog();
        OrderFragmentAdapter adapter = new OrderFragmentAdapter(getSupportFragmentManager());
        mViewPage.setAdapter(adapter);
        // Opens on the first page, the same index the rl_button1 tab selects.
        mViewPage.setCurrentItem(0);
    }

    @Override
    protected void initData() {

    }

    private void initDialog(){
        // The bottom padding equals the navigation bar height, so the content of ll_linear sits
        // above the bar; a height of 0 leaves no bottom padding.
        int navigationBarHeight = NavigationBarInfo.getNavigationBarHeight(getActivity());
        ll_linear.setPadding(0,0,0,navigationBarHeight);
        getWindow().setDimAmount(3.0f);
        // Because outside touches are ignored, the ll_close click is the way this window is
        // dismissed from its own layout.
        setFinishOnTouchOutside(false);
        // MATCH_PARENT in both directions makes the window fill the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @OnClick({R.id.ll_close, R.id.rl_butto2, R.id.rl_butto3, R.id.rl_butto4,R.id.rl_button1})
    public void onViewClicked(View view) {
        // Each tab maps to a pager index from 0 to 3 in the order rl_button1, rl_butto2,
        // rl_butto3, rl_butto4; for example, tapping rl_butto3 selects page 2 and shows only
        // vLine3.
        switch (view.getId()) {
            case R.id.ll_close:
                finish();
                break;
            case R.id.rl_button1:
                mViewPage.setCurrentItem(0);
                // The visible position must match the page index set just above.
                showLine(View.VISIBLE,View.GONE,View.GONE,View.GONE);
                break;
            case R.id.rl_butto2:
                mViewPage.setCurrentItem(1);
                showLine(View.GONE,View.VISIBLE,View.GONE,View.GONE);

                break;
            case R.id.rl_butto3:
                mViewPage.setCurrentItem(2);
                showLine(View.GONE,View.GONE,View.VISIBLE,View.GONE);
                break;
            case R.id.rl_butto4:
                mViewPage.setCurrentItem(3);
                showLine(View.GONE,View.GONE,View.GONE,View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Takes one View visibility constant per underline and applies them to vLine1 through vLine4
     * in argument order; every caller passes VISIBLE once and GONE three times.
     */
    private void showLine(int line1Visibility, int line2Visibility, int line3Visibility, int line4Visibility) {
        vLine1.setVisibility(line1Visibility);
        vLine2.setVisibility(line2Visibility);
        vLine3.setVisibility(line3Visibility);
        vLine4.setVisibility(line4Visibility);
    }
}
