/*
 * Sets up a user profile screen: the title bar is fitted below the status bar with ImmersionBar,
 * the refresh layout reports to this activity, and the list gets a UserCenterAdapter. No data is
 * loaded, clicks on the start and focus rows do nothing, and both refresh gestures are ended as
 * soon as they begin.
 */
package com.quavilix.consortium.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.quavilix.consortium.adapter.UserCenterAdapter;
import com.quavilix.consortium.common.MyActivity;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class UserCenterActivity extends MyActivity implements OnRefreshLoadMoreListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_user_header_img)
    ImageView ivUserHeaderImg;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.ll_focus)
    LinearLayout llFocus;
    @BindView(R.id.ll_start)
    LinearLayout llStart;
    @BindView(R.id.wrap_recycler_view)
    RecyclerView wrapRecyclerView;
    @BindView(R.id.smart_rl)
    SmartRefreshLayout smartRl;
    @BindView(R.id.tv_ygz)
    TextView tv_ygz;
    @BindView(R.id.tv_fans_img)
    ImageView tv_fans_img;

    @Override
    protected int getLayoutId() {
        return R.layout.user_center_activity;
    }

    @Override
    protected void initView() {
        // ImmersionBar.setTitleBar pads the title bar by the status bar height so the two do not
        // overlap.
        ImmersionBar.setTitleBar(getActivity(), titleBar);
        smartRl.setOnRefreshLoadMoreListener(this);
        initRV();
    }

    @Override
    protected void initData() {

    }


    private void initRV(){
        // The adapter is built from the context only and not kept in a field, so nothing else in
        // this class can feed it data.
        UserCenterAdapter adapter = new UserCenterAdapter(getBaseContext());
        wrapRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        wrapRecyclerView.setAdapter(adapter);
    }

    @OnClick({R.id.ll_start, R.id.ll_focus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_start:
                break;
            case R.id.ll_focus:
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // No data source is attached, so load-more and refresh just end the indicator.
        smartRl.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        smartRl.finishRefresh();
    }
}
