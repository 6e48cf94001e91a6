/*
 * Shows the user's notice messages as a paged list with pull-to-refresh and load-more. initData
 * triggers an automatic refresh, which reaches onRefresh and then getData for page 1. It also
 * separately posts a mark-all-read request whose outcome is ignored. Each successful list response
 * recomputes all_page_count from the total, and onLoadMore compares pageNo with it to choose
 * between fetching the next page and reporting no more data. The refresh listener and adapter set
 * in initView must exist before initData starts the refresh.
 */
package com.quavilix.consortium.storebusiness.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.NoticeMessageAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.MessgeBean;
import com.quavilix.consortium.bean.net_bean.GetUserMessageListApi;
import com.quavilix.consortium.bean.net_bean.ReadAllMessageApi;
import com.quavilix.consortium.common.MyActivity;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class NoticeMessageActivity extends MyActivity implements OnRefreshLoadMoreListener{
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.smart)
    SmartRefreshLayout smart;
    private NoticeMessageAdapter mAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private int pageNo = 1, pageSize = 20;
    /**
     * Both stay 0 until a list response arrives, so a load-more before that stops at once with no
     * more data, since pageNo 1 is already >= 0.
     */
    private int data_all_count = 0, all_page_count = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.notice_message_activity;
    }

    @Override
    protected void initView() {
        tvBack.setText("消息提醒");
        smart.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        mAdapter = new NoticeMessageAdapter(getBaseContext());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Goes through the listener set in initView, so it ends up in onRefresh rather than
        // calling getData directly.
        smart.autoRefresh();
        //已读信息
        readAllMessages();
    }


    private void readAllMessages() {
        EasyHttp.post(getActivity())
                .api(new ReadAllMessageApi())
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData data) {

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }
    public void getData(boolean isLoadMore, boolean refresh) {
        EasyHttp.post(getActivity())
                .api(new GetUserMessageListApi().setPageNo(pageNo).setPageSize(pageSize))
                .request(new OnHttpListener<HttpData<MessgeBean>>() {
                    @Override
                    public void onSucceed(HttpData<MessgeBean> data) {
                        // Stopping both indicators before the null check means the spinner also
                        // stops when the response carries no data.
                        finishLoading();
                        if (data.getData() == null) {
                            return;
                        }
                        data_all_count = data.getData().getTotal();
                        // Ceiling division: a total of 41 with pageSize 20 gives 40 / 20 + 1 = 3
                        // pages; a total of 0 gives -1 / 20 + 1 = 1, because Java integer division
                        // truncates toward zero.
                        all_page_count = (data_all_count - 1) / pageSize + 1;
                        List<MessgeBean.ListBean> list = data.getData().getList();
                        // Load-more pages are appended to what is shown, while a refresh replaces
                        // the whole list with page 1.
                        if (isLoadMore) {
                            mAdapter.addData(list);
                        } else {
                            mAdapter.setData(list);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        finishLoading();
                    }
                });
    }

    public void finishLoading() {
        smart.finishRefresh();
        smart.finishLoadMore();

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (pageNo >= all_page_count) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            // pageNo is advanced before the request, so the fetched page is the one now stored in
            // pageNo.
            pageNo += 1;
            getData(true, false);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to page 1 makes the next load-more continue from page 2.
        pageNo = 1;
        getData(false, true);
    }
    @OnClick({R.id.iv_back, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
