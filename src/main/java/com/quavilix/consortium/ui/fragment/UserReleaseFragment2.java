/*
 * Shows the user's collection as a two-column grid with pull-to-refresh and load-more, and opens a
 * detail dialog for a tapped item after fetching its details. getData asks for page pageNo and
 * stores the total and page count, which onLoadMore uses to stop or advance. A CollectRx event on
 * the RxBus calls smart.autoRefresh, which runs onRefresh and reloads from page 1. The two tabs
 * only change text styling and do not alter the request or the list.
 */
package com.quavilix.consortium.ui.fragment;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.RentFragmentRlAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.HomeAListBean;
import com.quavilix.consortium.bean.java_bean.IssueDetailBean;
import com.quavilix.consortium.bean.net_bean.IssueDetailApi;
import com.quavilix.consortium.bean.net_bean.QueryMyCollectionApi;
import com.quavilix.consortium.bean.rxbus.CollectRx;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.dialog.CzDetailDialog;
import com.quavilix.consortium.helper.RxBus;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class UserReleaseFragment2 extends MyFragment implements OnRefreshLoadMoreListener {
    @BindView(R.id.tv_zhaopin)
    TextView tvZhaopin;
    @BindView(R.id.tv_zufang)
    TextView tvZufang;
    @BindView(R.id.smart)
    SmartRefreshLayout smart;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    public static UserReleaseFragment2 newInstance() {
        return new UserReleaseFragment2();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_release_fragment2;
    }
    /**
     * pageNo is 1-based. onRefresh resets it, onLoadMore advances it, and a failed load-more steps
     * it back.
     */
    private int pageNo = 1, pageSize = 20;
    private RentFragmentRlAdapter mAdapter;
    private int data_all_count = 0, all_page_count = 0;
   /**
    * One builder is created in initView and reused for every tapped item. Each tap fills it with
    * fresh detail data before showing it.
    */
   private CzDetailDialog.Builder mDialog;

    @Override
    protected void initView() {
        smart.setOnRefreshLoadMoreListener(this);

        tvZhaopin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvZhaopin.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mDialog = new CzDetailDialog.Builder(getActivity());
        // A span count of 2 lays the collection out two items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAdapter = new RentFragmentRlAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RentFragmentRlAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(HomeAListBean.RowsBean bean, int position) {
                showDetailDialog(bean, position);
            }
        });
        // autoRefresh is used instead of calling getData directly. The refresh indicator appears,
        // and onRefresh resets pageNo to 1 before reloading.
        addDisposable(RxBus.getDefault().toFlowable(CollectRx.class).subscribe(refreshData -> {
            smart.autoRefresh();
        }));
    }

    @Override
    protected void initData() {
        getData(false, false);
    }
    private void showDetailDialog(HomeAListBean.RowsBean bean, int position) {
        // The list row carries only an id here, so the full detail is fetched on every tap. The
        // dialog opens only when the response holds data. A failed request shows nothing.
        EasyHttp.post(this)
                .api(new IssueDetailApi().setId(bean.getId())
                )
                .request(new OnHttpListener<HttpData<IssueDetailBean>>() {
                    @Override
                    public void onSucceed(HttpData<IssueDetailBean> result) {
                        IssueDetailBean data = result.getData();
                        if (data != null) {
                            // Hands the fetched detail and the tapped row's position to the shared
                            // builder before it is shown.
                            mDialog.getData(data, position);
                            mDialog.show();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    public void getData(boolean isLoadMore, boolean isRefresh) {
        // The blocking loading dialog appears only for the initial load from initData. Refresh and
        // load-more already show their own indicators.
        if (!isLoadMore && !isRefresh) showDialog();
        EasyHttp.post(getActivity())
                .api(new QueryMyCollectionApi()
                        .setPageNo(pageNo)
                        .setPageSize(pageSize)
                )
                .request(new OnHttpListener<HttpData<HomeAListBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeAListBean> result) {
                        hideDialog();
                        // Unlike the circle list, the response data is read here without a null
                        // check.
                        List<HomeAListBean.RowsBean> data = result.getData().getRows();
                        data_all_count = result.getData().getTotal();
                        // With a total of 21: (21 - 1) / 20 + 1 = 2 pages. A total of 20 gives 19
                        // / 20 + 1 = 1, so onLoadMore stops after the first page.
                        all_page_count = (data_all_count - 1) / pageSize + 1;///总页
                        if (isLoadMore) {
                            mAdapter.addData(data);
                        } else {
                            mAdapter.setData(data);
                        }
                        // The indicator is finished after the adapter is updated, so the new rows
                        // are in place when the spinner closes.
                        finishRefresh(isLoadMore, isRefresh);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        finishRefresh(isLoadMore, isRefresh);
                        // The failed page is asked for again on the next load-more.
                        if (isLoadMore) pageNo--;
                        hideDialog();
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Stops only the indicator that started the request. The initial load passes false for both
     * and stops neither.
     */
    private void finishRefresh(boolean isLoadMore, boolean isRefresh) {
        if (isLoadMore)
            smart.finishLoadMore();
        if (isRefresh)
            smart.finishRefresh();
    }

    /**
     * These tabs only toggle bold and normal type. Neither branch changes pageNo, the request or
     * the adapter.
     */
    @OnClick({R.id.tv_zhaopin, R.id.tv_zufang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Only the tapped tab gets the 14sp size, and neither branch resets it on the other
            // tab.
            case R.id.tv_zhaopin:
                tvZhaopin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvZhaopin.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                tvZufang.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case R.id.tv_zufang:
                //租房
                tvZhaopin.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                tvZufang.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvZufang.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;

        }
    }
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more ends on the last page (or before any response). Otherwise pageNo advances
        // before the next request.
        if (pageNo >= all_page_count)
            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事
        else {
            pageNo++;
            getData(true, false);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 makes the response replace the grid rather than append to it.
        pageNo = 1;
        getData(false, true);
    }
}
