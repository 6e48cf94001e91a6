/*
 * Shows a shop's goods of type "3" in a two-column grid, twenty per page, and opens the goods
 * detail screen when one is tapped. newInstance stores the shop id in the arguments, and initView
 * reads it before building the adapter, so each list request is filtered by that factory id.
 * initData loads page 1 behind a loading dialog. Refresh resets pageNo to 1 and replaces the rows.
 * Load-more advances pageNo and appends until the page count from the server's total is reached.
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

public class ShopDetailFragment1 extends MyFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smart)
    SmartRefreshLayout smart;
    private ShopDetailFragmentAdapter mAdapter;
    private int pageNo = 1;
    private int pageSize = 20;//默认20条
    private int data_all_count = 0;//总条数
    /**
     * Derived from the total on each successful response; it stays 0 until then, so an early
     * load-more ends with no more data.
     */
    private int all_page_count = 0;//总页数
    /**
     * Filled from the "id" argument in initView; it is both the request's factory id and the
     * shopId extra sent to the detail screen.
     */
    private String shopId = "";

    public static ShopDetailFragment1 newInstance(String id) {
        ShopDetailFragment1 shopDetailFragment1 = new ShopDetailFragment1();
        Bundle args = new Bundle();
        args.putString("id", id);
        shopDetailFragment1.setArguments(args);
        return shopDetailFragment1;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.shope_detail_fragment1;
    }

    @Override
    protected void initView() {
        // Requires the arguments set by newInstance; without them getArguments() is null and this
        // line throws.
        shopId = (String) getArguments().get("id");
        smart.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAdapter = new ShopDetailFragmentAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemCLickListener(new ShopDetailFragmentAdapter.OnItemCLickListener() {
            @Override
            public void onItemclickListener(String id, int type, int activityType) {
                Intent intent = new Intent(getContext(), NewGoodsDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("shopId", shopId);
                // The extra is the String "1" and is set only for type 1 with activityType 2;
                // otherwise the detail screen gets no activityType extra.
                if (type == 1 && activityType == 2) {
                    intent.putExtra("activityType", "1");
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        getListData(false, false);
    }

    private void getListData(boolean isLoadMore, boolean isRefresh) {
        // Only the first load shows the blocking dialog.
        if (!isLoadMore && !isRefresh) {
            showDialog();
        }
        EasyHttp.post(getActivity())
                .api(new HomeBListApi()
                        .setPageNo(pageNo)
                        .setPageSize(pageSize)
                        .setFactoryId(shopId)
                        .setType("3")
                )
                .request(new OnHttpListener<HttpData<HomeBListBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeBListBean> result) {
                        hideDialog();
                        // When the data is null, the total and page count from the previous
                        // response are kept.
                        if (result.getData() != null) {
                            data_all_count = result.getData().getTotal();
                            // For example, 41 goods give (41 - 1) / 20 + 1 = 3 pages.
                            all_page_count = (data_all_count - 1) / pageSize + 1;
                        }
                        // The indicators are stopped before the rows check, so an empty or missing
                        // row list still ends the gesture.
                        if (isRefresh) {
                            smart.finishRefresh();
                        }
                        if (isLoadMore) {
                            smart.finishLoadMore();
                        }
                        if (result.getData() == null || result.getData().getRows() == null) {
                            return;
                        }
                        List<HomeBListBean.RowsBean> list = result.getData().getRows();
                        // Load-more appends the page, while the first load and refresh replace the
                        // list with it.
                        if (isLoadMore) {
                            mAdapter.addData(list);
                        } else {
                            mAdapter.setData(list);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        hideDialog();
                        if (isRefresh) {
                            smart.finishRefresh();
                        }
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
        // Once pageNo reaches the page count, no request is sent and the footer switches to no
        // more data.
        if (pageNo >= all_page_count) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            pageNo++;
            getListData(true, false);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Back to page 1, so the refresh fetches the first page and replaces the list.
        pageNo = 1;
        getListData(false, true);
    }
}
