/*
 * Shows a paged list of published items for one category and opens a detail screen when an item is
 * tapped. initView maps the "jump_type" extra to a header title and a numeric category, and builds
 * the list. getData then posts that category with the current page to HomeAListApi. The result
 * either replaces the adapter's rows or is appended to them. Pull-to-refresh and load-more share
 * the pageNo and all_page_count fields: refresh resets pageNo to 1, load-more advances it only
 * while pages remain, and a failed load-more steps it back.
 */
package com.quavilix.consortium.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.InformationTypeAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.HomeAListBean;
import com.quavilix.consortium.bean.net_bean.HomeAListApi;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.common.action.action.StatusAction;
import com.quavilix.consortium.widget.HintLayout;
import com.quavilix.consortium.widget.WrapRecyclerView;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class InformationTypeActivity extends MyActivity implements OnRefreshLoadMoreListener, StatusAction {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_left_text)
    TextView tv_left_text;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.order_recycler_view)
    WrapRecyclerView mRecyclerView;
    @BindView(R.id.sm_refresh)
    SmartRefreshLayout smart;
    private String jumpType = "";
    @BindView(R.id.hl_status_hint)
    HintLayout hlStatusHint;
    private InformationTypeAdapter mAdapter;
    /**
     * 1-based page index sent with each request; it points at the last page that was asked for.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private int data_all_count = 0;
    /**
     * Number of pages on the server for this category. It stays 0 until the first successful
     * response, so a load-more before then sends nothing.
     */
    private int all_page_count = 0;
    /**
     * Sent as typeId in every request and set once in initView. The used values are 1, 2, 3, 5 and
     * 6.
     */
    private int itemType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.information_type_activity;
    }

    @Override
    protected void initView() {
        // The extra may be absent. TextUtils.equals accepts null, so a missing or unknown value
        // falls through to the last branch with itemType 6.
        jumpType = getIntent().getStringExtra("jump_type");
        smart.setOnRefreshLoadMoreListener(this);
        iniRL();
        if (TextUtils.equals(jumpType, "jump_type_cz_zr")) {
            tv_left_text.setText("出租/转让");
            itemType = 1;
        } else if (TextUtils.equals(jumpType, "jump_type_ggpdz")) {
            tv_left_text.setText("广告牌定做");
            itemType = 2;
        } else if (TextUtils.equals(jumpType, "jump_type_zx")) {
            tv_left_text.setText("装修");
            itemType = 3;
        } else if (TextUtils.equals(jumpType, "jump_type_zpxx")) {
            tv_left_text.setText("招聘信息");
            itemType = 5;
        } else {
            itemType = 6;
            tv_left_text.setText("更多");
        }
    }

    @Override
    protected void initData() {
        // The first load passes false for both flags, so it is the only load that shows the
        // blocking dialog and replaces the list.
        getData(false, false);
    }


    private void iniRL() {
        mAdapter = new InformationTypeAdapter(getBaseContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplication()));
        mRecyclerView.setAdapter(mAdapter);

        // The type string passed in becomes the "jump_type" extra, which IssueDetailActivity
        // parses with Integer.parseInt and uses as the item id.
        mAdapter.setOnItenLickLisrner(new InformationTypeAdapter.OnItenLickLisrner() {
            private Intent intent;

            @Override
            public void onItemClickListener(String type) {
                // One Intent is created on the first tap and reused for later taps. putExtra
                // overwrites the previous "jump_type" each time, so only the latest value is sent.
                if (intent == null) {
                    intent = new Intent(getBaseContext(), IssueDetailActivity.class);
                }
                intent.putExtra("jump_type", type);
                startActivity(intent);
            }

            @Override
            public void onButtonClickListener(int position) {

            }
        });

    }


    private void getData(boolean isLoadMore, boolean isRefresh) {
        // Refresh and load-more show the refresh layout's own header or footer, so the dialog
        // would only duplicate them.
        if (!isLoadMore && !isRefresh)
            showDialog();

        EasyHttp.post(getActivity())
                .api(new HomeAListApi()
                        .setListType(1)
                        .setPageNo(pageNo)
                        .setPageSize(pageSize)
                        .setSearchKeyword("")
                        .setTypeId(itemType + "")
                )
                .request(new OnHttpListener<HttpData<HomeAListBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeAListBean> result) {
                        hideDialog();
                        // Rows are appended only for load-more. An initial load or a refresh
                        // replaces the adapter's whole list.
                        List<HomeAListBean.RowsBean> rows = result.getData().getRows();
                        //这是全部的数据
                        if (isLoadMore) mAdapter.addData(rows); else mAdapter.setData(rows);
                        //总数据的数量
                        data_all_count = result.getData().getTotal();
                        // This is ceiling division. For example, 45 rows with pageSize 20 give
                        // 44/20 + 1 = 3 pages, and 40 rows give 39/20 + 1 = 2. A total of 0 gives
                        // -1/20 = 0 (truncated toward zero) + 1 = 1 page.
                        all_page_count = (data_all_count - 1) / pageSize + 1;
                        // Only the gesture that started this request has its indicator finished.
                        // The other indicator is not running.
                        if (isRefresh) {
                            smart.finishRefresh();
                        }
                        if (isLoadMore) {
                            smart.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        toast(e.getMessage());
                        if (isRefresh) {
                            smart.finishRefresh();
                        }
                        if (isLoadMore) {
                            // The page wasn't loaded: the next load-more asks for it again.
                            pageNo--;
                            smart.finishLoadMore();
                        }
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left_text:
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                startActivity(SearchActivity.class);
                break;
        }
    }

    @Override
    public HintLayout getHintLayout() {
        return hlStatusHint;
    }


    /**
     * pageNo and all_page_count must come from the last successful response. With total 45 and
     * pageNo 3, 3 >= 3 stops further requests.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Once the last page is loaded, no request is sent and the footer is switched to its
        // no-more-data state.
        if (pageNo >= all_page_count) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            pageNo++;
            getData(true, false);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to page 1 makes the next result replace the list and restarts paging from the
        // first page.
        pageNo = 1;
        getData(false, true);
    }
}
