/*
 * Shows one shop's items in a two-column grid, paging through a list request filtered by that
 * shop's id, with pull-to-refresh and load-more. newInstance stores the id in the arguments, and
 * initView reads it back and wires up the list and the item taps. initData makes the first request
 * behind a blocking dialog. pageNo and all_page_count hold the shared paging state: onRefresh
 * resets pageNo to 1, onLoadMore advances it only while pages remain, and getListData's callbacks
 * update the page count and then replace or append the adapter's rows.
 */
package com.quavilix.consortium.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.ShopDetailFragmentAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.HomeBListBean;
import com.quavilix.consortium.bean.net_bean.HomeBListApi;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.ui.activity.NewGoodsDetailActivity;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class ShopDetailFragment3 extends MyFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smart)
    SmartRefreshLayout smart;

    private ShopDetailFragmentAdapter mAdapter;
    /**
     * The page currently requested, counted from 1. onLoadMore raises it before a request, and
     * onFail lowers it again when that request fails.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private int data_all_count = 0;
    /**
     * Page count derived from the total in the last response that carried data. It stays 0 until
     * such a response arrives.
     */
    private int all_page_count = 0;
    /**
     * Shop id read from the arguments in initView. It is sent as the request's factory filter and
     * passed to the detail screen.
     */
    private String shopId = "";

    public static ShopDetailFragment3 newInstance(String id) {
        ShopDetailFragment3 fragment = new ShopDetailFragment3();
        Bundle bundle = new Bundle();
        // initView reads this same "id" key back, so the two keys must match.
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        shopId = (String) getArguments().get("id");
        smart.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        mAdapter = new ShopDetailFragmentAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemCLickListener(new ShopDetailFragmentAdapter.OnItemCLickListener() {
            @Override
            public void onItemclickListener(String id, int type,int activityType) {

                // Each tap opens the goods detail screen with the item id and the shop id this
                // fragment was created for.
                Intent intent = new Intent(getContext(),NewGoodsDetailActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("shopId",shopId);
                // The activityType extra is added only for type 1 with activityType 2. Every other
                // item opens the detail screen without it.
                if(type==1&&activityType==2){
                    intent.putExtra("activityType","1");
                }
                startActivity(intent);

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shope_detail_fragment1;
    }

    @Override
    protected void initData() {
        getListData(false, false);
    }

    /**
     * Both flags are false only on the first load, which is the one case that shows the blocking
     * dialog. Refresh and load-more rely on the refresh layout's own indicator instead. isLoadMore
     * also decides whether the rows are appended or replace the list.
     */
    private void getListData(boolean isLoadMore, boolean isRefresh) {

        if (!isLoadMore && !isRefresh) {
            showDialog();
        }

        // Requests page pageNo of pageSize rows. The activity and type values are fixed for this
        // screen, and the shop id narrows the list.
        EasyHttp.post(getActivity())
                .api(new HomeBListApi().setPageNo(pageNo).setPageSize(pageSize).setActivity("2").setType("1").setFactoryId(shopId))
                .request(new OnHttpListener<HttpData<HomeBListBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeBListBean> data) {
                                hideDialog();
                                // Without data the previous page count is kept.
                                if (data.getData() != null) {
                                    data_all_count = data.getData().getTotal();
                                    // This is ceiling division. A total of 45 with pageSize 20
                                    // gives 44/20 + 1 = 3 pages, and 40 gives 39/20 + 1 = 2. A
                                    // total of 0 gives 0 + 1 = 1, because Java integer division
                                    // truncates -1/20 toward zero.
                                    all_page_count = (data_all_count - 1) / pageSize + 1;
                                }
                                // Only the indicator that started this request is stopped.
                                if (isRefresh)
                                    smart.finishRefresh();
                                if (isLoadMore)
                                    smart.finishLoadMore();

                                if (data.getData() != null && data.getData().getRows() != null) {
                                    List<HomeBListBean.RowsBean> rows = data.getData().getRows();
                                    // Load-more appends the new page. A first load or a refresh
                                    // replaces what was shown, which is how a refresh from page 1
                                    // drops the earlier pages.
                                    if (isLoadMore)
                                        mAdapter.addData(rows);
                                    else
                                        mAdapter.setData(rows);
                                }

                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        hideDialog();
                        if (isRefresh)
                            smart.finishRefresh();
                        if (isLoadMore) {
                            smart.finishLoadMore();
                            // The failed page is asked for again on the next load-more.
                            pageNo--;
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more ends once the last page is shown, or before any response (count 0).
        // Otherwise the next page is requested.
        if (pageNo >= all_page_count)
            refreshLayout.finishLoadMoreWithNoMoreData();
        else {
            pageNo++;
            getListData(true, false);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 makes the next response replace the list rather than add to it.
        pageNo = 1;
        getListData(false, true);
    }
}
