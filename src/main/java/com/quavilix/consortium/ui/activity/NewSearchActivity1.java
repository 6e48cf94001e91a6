/*
 * Paged keyword search for the shop whose id arrives in the "shopeId" extra. The keyboard action,
 * the search icon and pull-to-refresh each reset pageNo to 1 and call getData, which replaces the
 * grid's rows. Load-more increments pageNo and appends. getData and onLoadMore share pageNo,
 * pageSize and all_page_count. getData recomputes all_page_count from the server's total after
 * each successful request, and onLoadMore reads it to decide whether another page exists.
 * getData's two flags tell it which refresh-layout animation to end and whether to append or
 * replace.
 */
package com.quavilix.consortium.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.donkingliang.labels.LabelsView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.ShopDetailFragmentAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.HomeBListBean;
import com.quavilix.consortium.bean.net_bean.HomeBListApi;
import com.quavilix.consortium.common.MyActivityCj;
import com.quavilix.consortium.dialog.CzDetailDialog;
import com.quavilix.consortium.dialog.CzDetailDialog2;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * Searches goods of one shop (factory id shopId, type "3") in pages of pageSize and shows them in
 * a two-column grid. Tapping an item opens NewGoodsDetailActivity.
 */
public class NewSearchActivity1 extends MyActivityCj implements OnRefreshLoadMoreListener {

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.ll_top_view)
    LinearLayout ll_top_view;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.labels)
    LabelsView labels;
    @BindView(R.id.tv_clean_search)
    TextView tvCleanSearch;
    @BindView(R.id.smart)
    SmartRefreshLayout smart;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;

    private ShopDetailFragmentAdapter searchAdapter;
    private CzDetailDialog.Builder mDialog;
    private CzDetailDialog2.Builder mDialog2;
    /**
     * The page is 1-based and holds the page last requested. Only onLoadMore increments it, and it
     * does so before the request is sent.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Total row count reported by the last successful response.
     */
    private int data_all_count = 0;
    /**
     * Number of pages. It is 0 until the first successful response, so onLoadMore requests nothing
     * before a search has succeeded.
     */
    private int all_page_count = 0;
    private String shopId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.new_search_activity1;
    }

    @Override
    protected void initView() {

        // shopId is sent as the factory id in every search and passed as "shopId" to the detail
        // screen.
        shopId = getString("shopeId");

        smart.setOnRefreshLoadMoreListener(this);
        ImmersionBar.setTitleBar(getActivity(), ll_top_view);

        //搜索
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    toast("请输入搜索内容");
                    return true;
                }
                // Starts a new keyword at the first page. Without this reset, the request would
                // use the page reached in the previous search and the new results would replace
                // the list from the middle.
                pageNo = 1;
                getData(false, false);
            }
            return false;
        });

        initRl();


    }

    private void initRl() {

        // Two-column grid. The adapter is attached after its click listener is set.
        recyclerView1.setLayoutManager(new GridLayoutManager(getBaseContext(), 2));
        searchAdapter = new ShopDetailFragmentAdapter(getBaseContext());
        searchAdapter.setOnItemCLickListener(new ShopDetailFragmentAdapter.OnItemCLickListener() {
            @Override
            public void onItemclickListener(String itemId, int type, int position) {
                Intent intent = new Intent(getBaseContext(), NewGoodsDetailActivity.class);
                intent.putExtra("id", itemId);
                intent.putExtra("shopId", shopId);
                // The extra "activityType" = "1" is added only when type is 1 and position is 2.
                // Every other tap opens the detail screen with just "id" and "shopId".
                if (type == 1 && position == 2) {
                    intent.putExtra("activityType", "1");
                }
                startActivity(intent);
            }
        });
        recyclerView1.setAdapter(searchAdapter);

    }

    @Override
    protected void initData() {

    }


    /**
     * isRefresh and isLoadMore pick which animation to finish. isLoadMore also makes the rows
     * append instead of replacing the list.
     */
    private void getData(boolean isLoadMore, boolean isRefresh) {
        final String search = etSearch.getText().toString().trim();
        // A blank keyword ends whichever animation the caller started, so the layout does not stay
        // in its loading state.
        if (TextUtils.isEmpty(search)) {
            toast("请输入搜索内容");
            if (isRefresh) {
                smart.finishRefresh();
            }
            if (isLoadMore) {
                smart.finishLoadMore();
            }
            return;
        }
        showDialog();

        EasyHttp.post(getActivity())
                .api(new HomeBListApi()
                        .setPageNo(pageNo)
                        .setPageSize(pageSize)
                        .setFactoryId(shopId)
                        .setType("3")
                        .setSearchKey(search))
                .request(new OnHttpListener<HttpData<HomeBListBean>>() {

                    @Override
                    public void onSucceed(HttpData<HomeBListBean> result) {
                        hideDialog();

                        if (result.getData() != null) {
                            data_all_count = result.getData().getTotal();
                            // Ceiling division. With pageSize 20, a total of 41 gives 40/20+1 = 3
                            // pages and a total of 40 gives 39/20+1 = 2. A total of 0 gives
                            // -1/20+1 = 1, because Java integer division truncates toward zero.
                            all_page_count = (data_all_count - 1) / pageSize + 1;
                        }

                        // The page count is updated before the animations end, so the next
                        // load-more already sees the new value.
                        if (isRefresh) {
                            smart.finishRefresh();
                        }
                        if (isLoadMore) {
                            smart.finishLoadMore();
                        }

                        if (result.getData() != null) {
                            List<HomeBListBean.RowsBean> data = result.getData().getRows();
                            if (data != null) {
                                // Load-more appends the next page. A search or refresh replaces
                                // all rows with page 1. Null rows leave the grid as it is.
                                if (isLoadMore) {
                                    searchAdapter.addData(data);
                                } else {
                                    searchAdapter.setData(data);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Shows the exception message, then clears the loading dialog and
                        // whichever animation this request started.
                        toast(e.getMessage());
                        hideDialog();
                        if (isRefresh) {
                            smart.finishRefresh();
                        }
                        if (isLoadMore) {
                            smart.finishLoadMore();
                        }
                    }
                });


    }


    @OnClick({R.id.iv_back, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                // Same reset as the keyboard search, so the icon also restarts from page 1.
                pageNo = 1;
                getData(false, false);
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Stops paging when there is at most one page or the last page is already loaded. For
        // example, with 3 pages and pageNo 3 the footer is marked as having no more data.
        if (all_page_count <= 1 || pageNo >= all_page_count) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            pageNo++;
            getData(true, false);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always reloads page 1 and replaces the grid.
        pageNo = 1;
        getData(false, true);
    }
}
