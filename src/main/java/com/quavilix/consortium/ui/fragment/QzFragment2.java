/*
 * Shows a paged feed of circle posts of type 2, with the same like, follow and media-preview
 * actions as QzFragment and a tv_kankna view that posts SelectFtagment1 on tap. Paging is held by
 * QzFragmentAdapter, which supplies the next page and size and takes each reply in addData.
 * initData subscribes to RxBus before the first auto-refresh: PublishCircleSuc and RefershData2
 * reload this feed, and CircleCommentChange updates one post's comment count. A successful follow
 * toggle reloads this feed and posts RefershData, which QzFragment reloads on.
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
import com.quavilix.consortium.bean.rxbus.PublishCircleSuc;
import com.quavilix.consortium.bean.rxbus.RefershData;
import com.quavilix.consortium.bean.rxbus.RefershData2;
import com.quavilix.consortium.bean.rxbus.SelectFtagment1;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.helper.DensityUtil;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.ui.HomeActivity;
import com.quavilix.consortium.ui.activity.CircleCommentActivity;
import com.quavilix.consortium.ui.activity.PicSelectActivity;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.List;

public class QzFragment2 extends MyFragment<HomeActivity> implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, QzFragmentAdapter.OnItemChildClickListener {
    @BindView(R.id.circle_rv)
    RecyclerView circleRv;

    @BindView(R.id.circle_srl)
    SmartRefreshLayout circleSrl;
    @BindView(R.id.ll_n)
    LinearLayout ll_n;

    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.tv_kankna)
    TextView tv_kankna;
    private QzFragmentAdapter mAdapter;

    public static QzFragment2 newInstance() {
        return new QzFragment2();
    }

    /**
     * Pixel widths for one, two and three images per row, filled by getPhotoSize before
     * initAdapter hands them to the adapter.
     */
    private int imgAlumCWithThree;
    private int imgAlumCWithTwo;
    private int imgAlumCWithOne;

    /**
     * Circles type sent with each list request; QzFragment sends 1.
     */
    private int circleType = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.qz_fragment2;
    }

    @Override
    protected void initView() {
        circleSrl.setOnRefreshLoadMoreListener(this);
        getPhotoSize();
        initAdapter();
        // Posts a SelectFtagment1 event over RxBus; this fragment does not subscribe to it itself.
        tv_kankna.setOnClickListener(view->{
            RxBus.getDefault().post(new SelectFtagment1());
        });
    }

    private void initAdapter() {
        mAdapter = new QzFragmentAdapter(getContext(), imgAlumCWithOne, imgAlumCWithTwo, imgAlumCWithThree);
        circleRv.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) circleRv.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter.setOnItemClickListener(this);
        circleRv.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        // Event subscriptions are set up before the first autoRefresh starts a load through
        // onRefresh.
        initEvent();
        circleSrl.autoRefresh();
    }

    private void getPhotoSize() {
        int width = getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 px wide screen gives 360 for one image; the two- and three-image widths
        // subtract a fixed dp margin before dividing.
        imgAlumCWithOne = width / 3;
        imgAlumCWithTwo = (width - DensityUtil.dp2px(98)) / 2;
        imgAlumCWithThree = (width - DensityUtil.dp2px(102)) / 3;
    }

    private void initEvent() {
        addDisposable(RxBus.getDefault().toFlowable(PublishCircleSuc.class).subscribe(publishSuc->{
            circleSrl.autoRefresh();
        }));
        addDisposable(RxBus.getDefault().toFlowable(CircleCommentChange.class).subscribe(data-> {
            updateData(data);
        }));
        // Listens for RefershData2, the event QzFragment posts after a follow toggle succeeds.
        addDisposable(RxBus.getDefault().toFlowable(RefershData2.class).subscribe(data-> {
           circleSrl.autoRefresh();
        }));
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        CircleListResponse.RowsBean item = mAdapter.getData().get(position);
        Intent intent = new Intent(getContext(), CircleCommentActivity.class);
        // Only the row object is passed; unlike QzFragment, no "jump_type" extra is set.
        intent.putExtra("data", item);
        startActivity(intent);

    }

    @Override
    public void circleZan(int position, String circleId, boolean isCircleLike) {
        // Like type is 2 for an already liked post and 1 otherwise; the reply's count and flag are
        // written into the item at the clicked position, and only that row is redrawn.
        EasyHttp.post(getActivity())
                .api(new ModifyCirclesByLikeApi()
                        .setId(circleId)
                        .setLikeType(isCircleLike ? 2 : 1)//1代表点赞，2代表取消点赞
                )
                .request(new OnHttpListener<HttpData<CircleLikeBean>>() {
                    @Override
                    public void onSucceed(HttpData<CircleLikeBean> data) {
                        // A reply with no data leaves the item unchanged.
                        if (null == data.getData()) return;
                        mAdapter.getData().get(position).setCircleLikeNum(data.getData().getCircleLikeNum());
                        mAdapter.getData().get(position).setCircleLike(data.getData().getCircleLike());
                        mAdapter.notifyItemChanged(position);
                    }
                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    @Override
    public void GuanZhuClickListener(int position, String uid, int isCircleFocus) {
        //1表示当前已关注，2表示未关注
        EasyHttp.post(getActivity())
                .api(new GuanZhuApi()
                        .setLikeType(isCircleFocus == 1 ? 2 : 1)//1代表关注，2代表取消关注
                        .setUid(uid)
                )
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        // Here the whole feed reloads to show the new follow state, instead of
                        // flipping items in place, and QzFragment is told to reload through
                        // RefershData.
                        circleSrl.autoRefresh();
                        RxBus.getDefault().post(new RefershData());
                    }
                    @Override
                    public void onFail(Exception e) {
                        toast("关注失败");
                    }
                });
    }

    @Override
    public void VideoOrPicClickListener(int type, List<String> url , int position) {
        // Hands the media type, tapped index and url list to PicSelectActivity.
        Intent intent = new Intent(getContext(), PicSelectActivity.class);
        intent.putExtra("jump_type", type)
                .putExtra("position", position)
                .putExtra("url", (Serializable) url);
        startActivity(intent);
    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The flag reaches the adapter's getNextPage, which picks the page to ask for.
        getData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getData(false);
    }

    /**
     * Ends both indicators because a failed request may have come from either refresh or
     * load-more.
     */
    private void disableLoad() {
        circleSrl.finishRefresh();
        circleSrl.finishLoadMore();
    }

    private void getData(boolean isRefresh) {
        EasyHttp.post(getActivity())
                .api(new CircleListApi()
                        .setCirclesType(circleType)
                        .setPageNo(mAdapter.getNextPage(isRefresh))
                        .setPageSize(mAdapter.getSize()))
                .request(new OnHttpListener<HttpData<CircleListResponse>>() {
                    @Override
                    public void onSucceed(HttpData<CircleListResponse> data) {
                        // Rows, refresh layout and flag go to addData; indicators are finished
                        // here only on failure.
                        mAdapter.addData(data.getData().getRows(), circleSrl, isRefresh);
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        disableLoad();
                    }
                });
    }
    /**
     * Updates the comment count of the first loaded post whose id matches the event and redraws
     * it; an empty id is ignored and any exception is printed rather than thrown.
     */
    private void updateData(CircleCommentChange data) {
        try {
            String circleId = data.getCircleId();
            if (TextUtils.isEmpty(circleId))return;
            List<CircleListResponse.RowsBean> datas = mAdapter.getData();
            if (datas.size()>0){
                for (CircleListResponse.RowsBean datum : datas) {
                    // Null entries are skipped, and the loop stops at the first match.
                    if (datum !=null && TextUtils.equals(circleId,datum.getId())){
                        datum.setCircleCommentNum(data.getCommentCount());
                        mAdapter.notifyItem(datum);
                        return;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
