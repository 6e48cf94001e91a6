/*
 * Shows a paged list of circle posts of circles type 3, with pull-to-refresh and load-more from
 * the SmartRefreshLayout. Both gestures call getData, which takes the page number and size from
 * the adapter and hands the returned rows back to it together with the refresh layout. A
 * CircleDetele event on RxBus starts a new refresh. Tapping a post opens its comment screen, and
 * tapping media opens the picture viewer.
 */
package com.quavilix.consortium.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.base.BaseAdapter;
import com.quavilix.consortium.adapter.QzFragmentAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.net_bean.CircleListApi;
import com.quavilix.consortium.bean.net_bean.CircleListResponse;
import com.quavilix.consortium.bean.rxbus.CircleDetele;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.helper.DensityUtil;
import com.quavilix.consortium.helper.RxBus;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.List;

public class MyCircleActivity extends MyActivity implements BaseAdapter.OnItemClickListener, QzFragmentAdapter.OnItemChildClickListener, OnRefreshLoadMoreListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.tv_null)
    TextView tvNull;
    @BindView(R.id.circle_rv)
    RecyclerView circleRv;
    @BindView(R.id.sm_refresh)
    SmartRefreshLayout smRefresh;

    private QzFragmentAdapter mAdapter;
    /**
     * Image cell widths in pixels, set by getPhotoSize from the screen width. The adapter receives
     * them in its constructor, so they must be set before the adapter is built.
     */
    private int imgAlumCWithOne;
    private int imgAlumCWithTwo;
    private int imgAlumCWithThree;

    @Override
    protected int getLayoutId() {
        return R.layout.my_circle_activity;
    }

    @Override
    protected void initData() {
        // autoRefresh fires onRefresh, which reads mAdapter, so the adapter must already exist
        // when this runs.
        smRefresh.autoRefresh();
    }

    @Override
    protected void initView() {
        // 收到圈子删除事件后刷新列表
        addDisposable(RxBus.getDefault().toFlowable(CircleDetele.class).subscribe(circleDetele -> {
            smRefresh.autoRefresh();
        }));

        smRefresh.setOnRefreshLoadMoreListener(this);

        // This must run before the adapter is created, or the adapter receives zero widths.
        getPhotoSize();

        circleRv.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        //显示图片Adapter
        mAdapter = new QzFragmentAdapter(getBaseContext(), imgAlumCWithOne, imgAlumCWithTwo, imgAlumCWithThree);
        circleRv.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        ((SimpleItemAnimator) circleRv.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        circleRv.setAdapter(mAdapter);
    }

    /**
     * 创建图片容器和视频容器的大小
     */
    private void getPhotoSize() {
        // Example: on a 1080-pixel-wide screen, the first width is 1080 / 3 = 360. If dp2px(98)
        // gives 294 and dp2px(102) gives 306, the second is (1080 - 294) / 2 = 393 and the third
        // is (1080 - 306) / 3 = 258. Integer division drops remainders.
        int pixels = getResources().getDisplayMetrics().widthPixels;
        imgAlumCWithOne = pixels / 3;
        imgAlumCWithTwo = (pixels - DensityUtil.dp2px(98)) / 2;
        imgAlumCWithThree = (pixels - DensityUtil.dp2px(102)) / 3;
    }

    /**
     * Stops both the refresh indicator and the load-more indicator; here only the failure path
     * calls it.
     */
    private void disableLoad() {
        smRefresh.finishRefresh();
        smRefresh.finishLoadMore();
    }

    @OnClick({R.id.iv_back, R.id.tv_left_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_left_text:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        // The row at the tapped position is passed as the "data" extra, tagged with jump_type
        // "MyCircleActivity".
        CircleListResponse.RowsBean data = mAdapter.getData().get(position);
        Intent i = new Intent(getBaseContext(), CircleCommentActivity.class);
        i.putExtra("data", data);
        i.putExtra("jump_type", "MyCircleActivity");
        startActivity(i);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getData(false);
    }

    private void getData(boolean isRefresh) {
        // isRefresh goes both to getNextPage and to addData, together with smRefresh, so the
        // adapter chooses the page number and receives the layout.
        EasyHttp.post(getActivity())
                .api(new CircleListApi()
                        .setCirclesType(3)
                        .setPageNo(mAdapter.getNextPage(isRefresh))
                        .setPageSize(mAdapter.getSize()))
                .request(new OnHttpListener<HttpData<CircleListResponse>>() {
                    @Override
                    public void onSucceed(HttpData<CircleListResponse> data) {
                        mAdapter.addData(data.getData().getRows(), smRefresh, isRefresh);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the message is shown and both indicators are stopped, so the
                        // layout does not stay in its loading state.
                        toast(e.getMessage());
                        disableLoad();
                    }
                });
    }

    @Override
    public void VideoOrPicClickListener(int type, List<String> imgUrls, int position) {
        Intent intent = new Intent(getBaseContext(), PicSelectActivity.class);
        intent.putExtra("jump_type", type);
        intent.putExtra("position", position);
        // The cast to Serializable succeeds only when the list's runtime class implements it, as
        // ArrayList does.
        intent.putExtra("url", (Serializable) imgUrls);
        startActivity(intent);
    }

    @Override
    public void circleZan(int id, String pid, boolean iszan) {

    }

    @Override
    public void GuanZhuClickListener(int isNext, String pid, int concernType) {

    }
}
