/*
 * Shows a paged list from HomeAListApi (list type 1, type id "5") in a RecyclerView wrapped by a
 * SmartRefreshLayout. initView wires the refresh listener, adapter, item clicks and one dialog
 * builder, and initData then loads page 1 behind a progress dialog. Pull-to-refresh resets pageNo
 * to 1 and replaces the rows. Load-more advances pageNo until the page count derived from the
 * server total is reached, and appends the rows. Tapping a row fetches its details with
 * IssueDetailApi and shows them in the shared CzDetailDialog2 builder.
 */
package com.quavilix.consortium.ui.home_fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.RecruitmentAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.HomeAListBean;
import com.quavilix.consortium.bean.java_bean.IssueDetailBean;
import com.quavilix.consortium.bean.net_bean.HomeAListApi;
import com.quavilix.consortium.bean.net_bean.IssueDetailApi;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.dialog.CzDetailDialog2;
import com.quavilix.consortium.ui.HomeActivity;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class RecruitmentFragment extends MyFragment<HomeActivity> implements OnRefreshLoadMoreListener {
    @BindView(R.id.smart)
    SmartRefreshLayout smart;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private RecruitmentAdapter mAdapter;

    /**
     * Holds the 1-based page last asked for. getData, onLoadMore and onRefresh all share it.
     */
    private int pageNo =1;
    private int pageSize = 20;
    private int data_all_count = 0;//数据总条数
    /**
     * This stays 0 until the first successful response. A load-more before that compares pageNo 1
     * with 0 and ends with "no more data".
     */
    private int all_page_count = 0;//总页数

    /**
     * A single builder is reused for every tapped row and refilled before each show.
     */
    private CzDetailDialog2.Builder mDialog;

    public static RecruitmentFragment newInstance() {
        return new RecruitmentFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recruitment_fragment;
    }

    @Override
    protected void initView() {
        smart.setOnRefreshLoadMoreListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new RecruitmentAdapter(getContext());
        recyclerView.setAdapter(mAdapter);

        // The adapter hands the clicked row's bean to showDetailDialog.
        mAdapter.setOnItemClickListener(this::showDetailDialog);

        mDialog = new CzDetailDialog2.Builder(getActivity());
    }

    @Override
    protected void initData() {
        getData(false, false);
    }

    /**
     * With both flags false this is the first load and shows a progress dialog. isLoadMore appends
     * the rows and isRefresh replaces them. The flags also choose which refresh-layout animation
     * finishRefresh ends.
     */
    private void getData(boolean isLoadMore,boolean isRefresh) {
        if (!isLoadMore&&!isRefresh)
        showDialog();

        EasyHttp.post(getActivity())
                .api(new HomeAListApi()
                .setListType(1)
                .setPageNo(pageNo)
                .setPageSize(pageSize)
                .setSearchKeyword("")
                .setTypeId("5"))
                .request(new OnHttpListener<HttpData<HomeAListBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeAListBean> result) {
                            hideDialog();
                            // When data is null the animation is still ended, but the list and the
                            // page counts stay as they were.
                            if (result.getData() == null) {
                                finishRefresh(isLoadMore,isRefresh);
                                return;
                            }
                            List<HomeAListBean.RowsBean> rows = result.getData().getRows();
                            data_all_count = result.getData().getTotal();
                            // This is a ceiling division. With a total of 45 and a page size of
                            // 20, it gives 44/20+1 = 3 pages. A total of 0 gives -1/20+1 = 1,
                            // because Java integer division truncates toward zero.
                            all_page_count = (data_all_count - 1) / pageSize+1;
                            if (isLoadMore){
                                mAdapter.addData(rows);
                            }else {
                                mAdapter.setData(rows);
                            }
                            // The animation is ended only after the adapter has the new rows.
                            finishRefresh(isLoadMore,isRefresh);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The animation is ended first so the layout is not left spinning after an
                        // error.
                        finishRefresh(isLoadMore,isRefresh);
                        // The failed page is asked for again by the next load-more.
                        if (isLoadMore)
                            pageNo--;
                        hideDialog();
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * A first load has neither flag set, so there is nothing to end here.
     */
    private void finishRefresh(boolean isLoadMore,boolean isRefresh){
        if (isLoadMore)
            smart.finishLoadMore();
        if (isRefresh)
            smart.finishRefresh();
    }

    /**
     * Unlike getData, this request is bound to the fragment itself. With no data the dialog is not
     * shown, and a failure does nothing.
     */
    private void showDetailDialog(HomeAListBean.RowsBean bean) {
        EasyHttp.post(this)
                .api(new IssueDetailApi()
                .setId(bean.getId()))
                .request(new OnHttpListener<HttpData<IssueDetailBean>>() {
                    @Override
                    public void onSucceed(HttpData<IssueDetailBean> result) {
                        IssueDetailBean data = result.getData();
                        if (data != null) {
                            // The fetched detail is passed into the builder before it is shown.
                            mDialog.getData(data);
                            mDialog.show();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // With 3 pages and pageNo at 3, the footer switches to its "no more data" state and no
        // request is made.
        if (pageNo >= all_page_count){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }else {
            // pageNo is advanced before the request, and onFail steps it back.
            pageNo ++;
            getData(true,false);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Going back to page 1 makes getData's setData replace the whole list rather than append
        // to it.
        pageNo =1;
        getData(false,true);
    }
}
