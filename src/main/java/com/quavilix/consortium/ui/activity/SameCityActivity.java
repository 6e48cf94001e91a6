/*
 * Shows a paged list of posts (list type 2) with pull-to-refresh and load-more, and opens
 * IssueDetailActivity when an item is tapped. The first page loads in initData behind a blocking
 * dialog. A refresh, a load-more, or a DeleteFb event from RxBus sends the request again through
 * the same getData method. Its two flags decide which refresh indicator to stop and whether the
 * rows replace the list or are added to it. pageNo and all_page_count are shared between the
 * response callbacks and onLoadMore, which uses them to decide whether another page exists.
 */
package com.quavilix.consortium.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.SameCityAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.HomeAListBean;
import com.quavilix.consortium.bean.net_bean.HomeAListApi;
import com.quavilix.consortium.bean.rxbus.DeleteFb;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.widget.WrapRecyclerView;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 同城
 */
public class SameCityActivity extends MyActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
    @BindView(R.id.smart)
    SmartRefreshLayout smart;
    @BindView(R.id.wrap_recycler_view)
    WrapRecyclerView wrapRecyclerView;
    @BindView(R.id.ll_error)
    LinearLayout llError;
    private SameCityAdapter mAdapter;
    /**
     * all_page_count stays 0 until the first successful response, so a load-more pulled before
     * then ends with "no more data".
     */
    private int pageNo = 1, pageSize = 20, data_all_count = 0, all_page_count = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.same_city_activity;
    }

    @Override
    protected void initView() {
        smart.setOnRefreshLoadMoreListener(this);
        mAdapter = new SameCityAdapter(getBaseContext());
        wrapRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        wrapRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItenLickLisrner(new SameCityAdapter.OnItenLickLisrner() {
            // The one Intent is created on the first click and reused; each later click overwrites
            // the same extras, so the latest id is the one sent.
            private Intent intent;

            @Override
            public void onItemClickListener(String id) {
                if (intent == null) {
                    intent = new Intent(getBaseContext(), IssueDetailActivity.class);

                }
                intent.putExtra("jump_type", id);
                intent.putExtra("SameCityActivity", "SameCityActivity");
                startActivity(intent);
            }

            @Override
            public void onButtonClickListener(int id) {
                toast("申请ID" + id);
            }
        });
        // A DeleteFb event resets paging to page 1 and starts the refresh animation, which reaches
        // onRefresh and reloads the first page. The subscription is registered through
        // addDisposable.
        addDisposable(RxBus.getDefault().toFlowable(DeleteFb.class).subscribe(deleteFb -> {
            pageNo = 1;
            smart.autoRefresh();
        }));
    }

    @Override
    protected void initData() {
        getData(false, false);

    }

    private void getData(boolean isLoadMore, boolean isRefresh) {
        // The dialog is only for the initial load, because refresh and load-more show their own
        // indicators.
        if (!isLoadMore && !isRefresh) {
            showDialog();
        }
        EasyHttp.post(getActivity())
                .api(new HomeAListApi().setListType(2).setPageNo(pageNo).setPageSize(pageSize).setSearchKeyword("").setTypeId(""))
                .request(new OnHttpListener<HttpData<HomeAListBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeAListBean> result) {
                        // hideDialog also runs for refresh and load-more calls, where no dialog
                        // was shown.
                        hideDialog();
                        if (isRefresh) {
                            smart.finishRefresh();
                        }
                        if (isLoadMore) {
                            smart.finishLoadMore();
                        }
                        // With no data, the indicators are already stopped, and the list and empty
                        // view stay as they were.
                        if (result.getData() == null) {
                            return;
                        }
                        data_all_count = result.getData().getTotal();
                        // This is ceiling division. For example, a total of 45 gives (44)/20+1 = 3
                        // pages. A total of 0 gives (-1)/20+1 = 0+1 = 1, because Java integer
                        // division truncates toward zero.
                        all_page_count = (data_all_count - 1) / pageSize + 1;
                        List<HomeAListBean.RowsBean> rows = result.getData().getRows();
                        if (isLoadMore) {
                            mAdapter.addData(rows);
                        } else {
                            mAdapter.setData(rows);
                        }
                        // The empty view replaces the list only when page 1 comes back empty; an
                        // empty later page keeps the rows already shown.
                        if (pageNo == 1 && rows.size() == 0) {
                            llError.setVisibility(View.VISIBLE);
                            wrapRecyclerView.setVisibility(View.GONE);
                        } else {
                            llError.setVisibility(View.GONE);
                            wrapRecyclerView.setVisibility(View.VISIBLE);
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
                            // The page wasn't loaded: the next load-more asks for it again.
                            pageNo--;
                            smart.finishLoadMore();
                        }

                    }
                });
    }

    /**
     * The back icon and the title text both close the screen.
     */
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
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Each pull requests the next page until the last one is loaded.
        if (pageNo < all_page_count) {
            pageNo++;
            getData(true, false);
        } else {
            // This stops the footer and marks the list as finished, so further pulls do not
            // request past the last page.
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh restarts from page 1, and getData replaces rather than appends, because
        // isLoadMore is false.
        pageNo = 1;
        getData(false, true);
    }
}
