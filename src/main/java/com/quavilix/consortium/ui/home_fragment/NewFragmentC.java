/*
 * Shows a paged feed of circle posts. Clicking a row opens the post's detail screen, and the
 * follow button toggles the follow state of the post's author. initData subscribes to bus events
 * and then calls autoRefresh, which reaches onRefresh and loads page 1. onLoadMore fetches the
 * next page until pageNo reaches the page count derived from the last total. The bus handlers and
 * the follow callback patch rows of the adapter's data list in place. That list is the state
 * shared by the requests, the handlers and the follow callback.
 */
package com.quavilix.consortium.ui.home_fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.QzAadapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.net_bean.CircleListApi;
import com.quavilix.consortium.bean.net_bean.CircleListResponse;
import com.quavilix.consortium.bean.net_bean.GuanZhuApi;
import com.quavilix.consortium.bean.rxbus.CircleCommentChange;
import com.quavilix.consortium.bean.rxbus.PublishCircleSuc;
import com.quavilix.consortium.bean.rxbus.RefershData;
import com.quavilix.consortium.bean.rxbus.RefershData2;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.dialog.CircleDetailDialog;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.ui.HomeActivity;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;

public class NewFragmentC extends MyFragment<HomeActivity> implements
        OnRefreshLoadMoreListener
        {
    public static NewFragmentC newInstance() {
            return new NewFragmentC();
    }

    @BindView(R.id.ll_top_view)
    LinearLayout ll_top_view;
    @BindView(R.id.circle_srl)
    SmartRefreshLayout circleSrl;
    @BindView(R.id.circle_rv)
    RecyclerView circleRv;
    private QzAadapter mAdapter;
    private int imgAlumCWithOne;
    private int imgAlumCWithTwo;
    private int imgAlumCWithThree;
    /**
     * The circle type sent with every list request, and nothing in this class changes it.
     */
    private int circleType = 1;
    /**
     * The 1-based page last asked for. onRefresh resets it, onLoadMore raises it, and a failed
     * load-more request lowers it again.
     */
    private int pageNo = 1;
    private int pageSize = 20;
            private int data_all_count = 0;
            /**
             * Stays 0 until the first response, so a load more before then reports no more data.
             */
            private int all_page_count = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.new_home_fragment_c;
    }

    @Override
    protected void initView() {
        circleSrl.setOnRefreshLoadMoreListener(this);
        initAdapter();
    }

            private void initAdapter() {
                mAdapter = new QzAadapter(getContext());
                circleRv.setLayoutManager(new LinearLayoutManager(getContext()));
                circleRv.setAdapter(mAdapter);
                // A row click opens the detail screen with the row and its adapter position. A
                // follow click passes the author's uid and current follow state to guanZhu.
                mAdapter.setOnItemClickListener(new QzAadapter.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(CircleListResponse.RowsBean data, int position) {
                        showDetailDialog(data, position);
                    }

                    @Override
                    public void GuanZhuClickListener(int position, String uid, int is_followed) {
                        guanZhu(position,uid, is_followed);
                    }
                });
    }

    @Override
    protected void initData() {
        //进入更新
        initEvent();
        // autoRefresh shows the refresh header and fires onRefresh, which loads page 1.
        circleSrl.autoRefresh();
    }


    private void initEvent() {
        addDisposable(RxBus.getDefault().toFlowable(PublishCircleSuc.class).subscribe(new Consumer<PublishCircleSuc>() {
            @Override
            public void accept(PublishCircleSuc publishCircleSuc) throws Throwable {
                // The event's position must still index the same row of the adapter's list. That
                // row's like count and like state are overwritten, and only that item is redrawn.
                mAdapter.getData().get(publishCircleSuc.getPosition()).setCircleLikeNum(publishCircleSuc.getCircleLikeNum());
                mAdapter.getData().get(publishCircleSuc.getPosition()).setCircleLike(publishCircleSuc.getCircleLike());
                mAdapter.notifyItemChanged(publishCircleSuc.getPosition());
            }
        }));
        addDisposable(RxBus.getDefault().toFlowable(CircleCommentChange.class).subscribe(new Consumer<CircleCommentChange>() {
            @Override
            public void accept(CircleCommentChange circleCommentChange) throws Throwable {
                // Only the comment count of the rows with the event's circle id changes. Other
                // fields stay as they are.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (TextUtils.equals(circleCommentChange.getCircleId(), mAdapter.getData().get(i).getId())) {
                        mAdapter.getData().get(i).setCircleCommentNum(circleCommentChange.getCommentCount());
                        mAdapter.notifyItemChanged(i);
                    }
                }
            }
        }));
        addDisposable(RxBus.getDefault().toFlowable(RefershData.class).subscribe(new Consumer<RefershData>() {
            @Override
            public void accept(RefershData refershData) throws Throwable {
                // Another screen can ask for a reload by posting RefershData, which runs the same
                // path as a pull refresh.
                circleSrl.autoRefresh();
            }
        }));

    }

            /**
             * An is_followed of 1 sends like type 2, and any other value sends 1. On success every
             * row by this uid gets that same value as its follow state, so 1 becomes 2 and 2
             * becomes 1.
             */
            public void guanZhu(int position,String uid, int is_followed) {
                EasyHttp.post(getActivity())
                        .api(new GuanZhuApi()
                                .setLikeType(is_followed == 1 ? 2 : 1)
                                .setUid(uid))
                        .request(new OnHttpListener<HttpData>() {
                            @Override
                            public void onSucceed(HttpData data) {
                                // RefershData2 tells other subscribers that the follow state
                                // changed. This fragment does not subscribe to it.
                                RxBus.getDefault().post(new RefershData2());
                                // Every row by the same author is updated, not just the clicked
                                // one, because the feed can hold several of their posts.
                                for (int i = 0; i < mAdapter.getData().size(); i++) {
                                    if (TextUtils.equals(uid, mAdapter.getData().get(i).getUid())) {
                                        mAdapter.getData().get(i).setCircleFocus(is_followed == 1 ? 2 : 1);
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

            private void getData(boolean isRefresh, boolean isLoadMore) {
                EasyHttp.post(getActivity())
                        .api(new CircleListApi()
                                .setCirclesType(circleType)
                                .setPageNo(pageNo)
                                .setPageSize(pageSize)
                        )
                        .request(new OnHttpListener<HttpData<CircleListResponse>>() {
                            @Override
                            public void onSucceed(HttpData<CircleListResponse> result) {
                                // Both indicators are closed on success and on failure alike,
                                // because refresh and load more share this method.
                                disableLoad();
                                CircleListResponse data = result.getData();
                                if (data != null) {
                                    data_all_count =  result.getData().getTotal();
                                    // This is ceiling division. A total of 21 with pageSize 20
                                    // gives 20/20+1 = 2 pages, and a total of 0 gives 1.
                                    all_page_count = (data_all_count - 1) / pageSize + 1;
                                    List<CircleListResponse.RowsBean> rows = data.getRows();

                                    // Load more appends the page. A refresh replaces the whole
                                    // list, including rows that bus events had patched.
                                    if (isLoadMore) {
                                        mAdapter.addData(rows);
                                    } else {
                                        mAdapter.setData(rows);
                                    }
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                toast(e.getMessage());
                                disableLoad();
                                // The failed page is asked for again by the next load more.
                                if (isLoadMore) {
                                    pageNo--;
                                }
                            }
                        });
            }

    private void disableLoad() {
        circleSrl.finishRefresh();
        circleSrl.finishLoadMore();
    }

    /**
     * 朋友圈详情
     */
    private void showDetailDialog(CircleListResponse.RowsBean data, int position) {
                // CircleDetailDialog is started as an activity. It receives the row, a fixed jump
                // type and the row's position under "mPosition".
                Intent intent = new Intent(getContext(), CircleDetailDialog.class);
                // The row is put as an extra, so RowsBean must be Serializable or Parcelable.
                intent.putExtra("data",data);
                intent.putExtra("jump_type","abc");
                intent.putExtra("mPosition",position);
                startActivity(intent);
    }

    @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always starts again from page 1.
                pageNo = 1;
                getData(true, false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With 2 pages, pageNo 1 loads page 2 and pageNo 2 ends load more with no more
                // data.
                if (pageNo >= all_page_count) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    pageNo++;
                    getData(false, true);
                }
            }
}
