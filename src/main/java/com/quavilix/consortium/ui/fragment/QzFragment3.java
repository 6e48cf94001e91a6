/*
 * Shows a pull-to-refresh, paged feed of circle posts of type 3 and lets the user like posts,
 * follow authors, open a post's comments, view its media, or open the publish screen. initView
 * wires the refresh layout, measures the image sizes and builds the adapter. initData then
 * subscribes to bus events and starts an automatic refresh, which reaches onRefresh and getData.
 * The adapter supplies page number and size and receives each page of rows. Like, follow and
 * comment-count changes are written into the adapter's row beans and redrawn in place.
 */
package com.quavilix.consortium.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.base.BaseAdapter;
import com.quavilix.consortium.adapter.QzFragmentAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.CircleLikeBean;
import com.quavilix.consortium.bean.net_bean.CircleListApi;
import com.quavilix.consortium.bean.net_bean.CircleListResponse;
import com.quavilix.consortium.bean.net_bean.GuanZhuApi;
import com.quavilix.consortium.bean.net_bean.ModifyCirclesByLikeApi;
import com.quavilix.consortium.bean.rxbus.CircleCommentChange;
import com.quavilix.consortium.bean.rxbus.RefershData;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.helper.DensityUtil;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.ui.HomeActivity;
import com.quavilix.consortium.ui.activity.CircleCommentActivity;
import com.quavilix.consortium.ui.activity.PicSelectActivity;
import com.quavilix.consortium.ui.activity.PublishCircleActivity;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.List;

public class QzFragment3 extends MyFragment<HomeActivity> implements
        OnRefreshLoadMoreListener,
        BaseAdapter.OnItemClickListener,
        QzFragmentAdapter.OnItemChildClickListener {

    @BindView(R.id.tv_kankna)
    TextView tv_kankna;
    @BindView(R.id.circle_srl)
    SmartRefreshLayout circleSrl;
    @BindView(R.id.circle_rv)
    RecyclerView circleRv;
    @BindView(R.id.ll_n)
    LinearLayout ll_n;
    @BindView(R.id.tv_text)
    TextView tvText;
    /**
     * Sent as the circles type on every list request, so this feed only asks for type 3.
     */
    private int circleType = 3;

    private QzFragmentAdapter mAdapter;
    /**
     * Pixel widths computed by getPhotoSize and passed to the adapter constructor; they would
     * still be 0 if the adapter were built first.
     */
    private int imgAlumCWithOne;
    private int imgAlumCWithTwo;
    private int imgAlumCWithThree;

    public static QzFragment3 newInstance() {
        return new QzFragment3();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.qz_fragment3;
    }

    @Override
    protected void initView() {
        circleSrl.setOnRefreshLoadMoreListener( this);
        // Must run before initAdapter, because the adapter takes the three widths as constructor
        // arguments.
        getPhotoSize();
        initAdapter();
        tv_kankna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent( getContext(), PublishCircleActivity.class));
            }
        });
    }

    private void initAdapter() {
        mAdapter = new QzFragmentAdapter( getContext(), imgAlumCWithOne, imgAlumCWithTwo, imgAlumCWithThree);
        circleRv.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) circleRv.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter.setOnItemClickListener(this);
        circleRv.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);

    }

    @Override
    protected void initData() {
        // Subscribes before the first load; autoRefresh then triggers onRefresh, which fetches the
        // first page through getData(true).
        initEvent();
        circleSrl.autoRefresh();
    }

    /**
     * 获取图片大小
     */
    private void getPhotoSize() {
        // Integer division throughout: on a 1080-pixel-wide screen a single image gets 1080 / 3 =
        // 360, and if dp2px(98) returns 294 the two-image width is (1080 - 294) / 2 = 393.
        int width = getResources().getDisplayMetrics().widthPixels;
        imgAlumCWithOne = width / 3;
        imgAlumCWithTwo = (width - DensityUtil.dp2px(98.0F)) / 2;
        imgAlumCWithThree = (width - DensityUtil.dp2px(102.0F)) / 3;
    }

    private void initEvent() {
        // A RefershData event on the bus reloads the whole feed; both subscriptions are registered
        // through addDisposable.
        addDisposable(RxBus.getDefault().toFlowable(RefershData.class).subscribe(data -> {
            circleSrl.autoRefresh();
        }));
        addDisposable(RxBus.getDefault().toFlowable(CircleCommentChange.class).subscribe(circleCommentChange -> {
            updateData(circleCommentChange);
        }));
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The tapped row bean itself is sent to the comment screen under the "data" extra.
        CircleListResponse.RowsBean item = mAdapter.getData().get(position);
        Intent comment = new Intent( getContext(),
                CircleCommentActivity.class);
        comment.putExtra("data", item);
        startActivity(comment);
    }

    /**
     * isLike true sends like type 2 and false sends 1. On success the server's like count and like
     * state replace the row's values and only that row is redrawn, while a null payload or a
     * failure leaves the row as it was.
     */
    @Override
    public void circleZan(int position, String circleId, boolean isLike) {
        EasyHttp.post( getActivity())
                .api(new ModifyCirclesByLikeApi()
                        .setId(circleId)
                        .setLikeType(isLike ? 2 : 1))
                .request(new OnHttpListener<HttpData<CircleLikeBean>>() {
                    @Override
                    public void onSucceed(HttpData<CircleLikeBean> result) {
                        if(result.getData() == null){
                            return;
                        }
                        mAdapter.getData().get(position).setCircleLikeNum(result.getData().getCircleLikeNum());
                        mAdapter.getData().get(position).setCircleLike(result.getData().getCircleLike());
                        mAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * circleFocus 1 sends type 2 and anything else sends 1, and on success each row's focus
     * becomes that same value. Every row whose uid matches is changed, because one author can have
     * several posts in the feed.
     */
    @Override
    public void GuanZhuClickListener(int position, String uid, int circleFocus) {
        EasyHttp.post( getActivity())
                .api(new GuanZhuApi()
                        .setLikeType(circleFocus == 1 ? 2 : 1)
                        .setUid(uid))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        for(int i = 0; i < mAdapter.getData().size(); i++){
                            if(TextUtils.equals(uid, mAdapter.getData().get(i).getUid())){
                                mAdapter.getData().get(i).setCircleFocus(circleFocus == 1 ? 2 : 1);
                                mAdapter.notifyItemChanged(i);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast("关注失败");
                    }
                });
    }

    @Override
    public void VideoOrPicClickListener(int type, List<String> url, int position) {
        Intent intent = new Intent( getContext(), PicSelectActivity.class);
        intent.putExtra("jump_type",type);
        intent.putExtra("position",position);
        // The list goes in as a Serializable extra, so its runtime class must implement
        // Serializable or the cast throws.
        intent.putExtra("url", (Serializable) url);
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getData(false);
    }

    /**
     * Called only on request failure; it ends both indicators whichever gesture started, so a
     * failed request never leaves a spinner running.
     */
    private void disableLoad() {
        circleSrl.finishRefresh();
        circleSrl.finishLoadMore();
    }

    /**
     * Finds the first non-null row whose id equals the event's circle id, copies in the new
     * comment count and redraws that row. An empty id or empty list changes nothing, and any
     * exception is caught and printed so it does not propagate into the RxBus subscriber.
     */
    private void updateData(CircleCommentChange data) {
        try {
            String id = data.getCircleId();
            if (TextUtils.isEmpty(id)) {
                return;
            }
            List<CircleListResponse.RowsBean> list = mAdapter.getData();
            if (list.size() > 0) {
                for (CircleListResponse.RowsBean info : list) {
                    if (null == info || !TextUtils.equals(id, info.getId())) {
                        continue;
                    }
                    info.setCircleCommentNum(data.getCommentCount());
                    mAdapter.notifyItem(info);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getData(boolean isRefresh) {
        // The page number comes from the adapter's getNextPage(isRefresh) and the page size from
        // getSize, so the adapter holds the paging state for this feed.
        EasyHttp.post(getActivity())
                .api(new CircleListApi()
                        .setCirclesType(circleType)
                        .setPageNo(mAdapter.getNextPage(isRefresh))
                        .setPageSize(mAdapter.getSize()))
                .request(new OnHttpListener<HttpData<CircleListResponse>>() {
                    @Override
                    public void onSucceed(HttpData<CircleListResponse> data) {
                        // The rows, the refresh layout and the flag all go to addData; this
                        // callback itself does not end the refresh or load-more indicator.
                        mAdapter.addData(data.getData().getRows(), circleSrl, isRefresh);
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        disableLoad();
                    }
                });
    }
}
