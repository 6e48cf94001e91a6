/*
 * Shows one category's listings in a two-column grid, twenty per page, and opens a detail dialog
 * when an item is tapped. newInstance puts the category id in the arguments, and initView reads it
 * and builds the adapter and a reusable dialog builder. initData loads page 1 behind a loading
 * dialog. Pull-to-refresh resets pageNo to 1 and replaces the rows. Load-more advances pageNo and
 * appends, stopping once the page count derived from the server's total is reached.
 */
package com.quavilix.consortium.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.RentFragmentRlAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.HomeAListBean;
import com.quavilix.consortium.bean.java_bean.IssueDetailBean;
import com.quavilix.consortium.bean.net_bean.HomeAListApi;
import com.quavilix.consortium.bean.net_bean.IssueDetailApi;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.dialog.CzDetailDialog;
import com.quavilix.consortium.ui.HomeActivity;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class RentFragment1 extends MyFragment<HomeActivity> implements OnRefreshLoadMoreListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smart)
    SmartRefreshLayout smart;
    private RentFragmentRlAdapter mAdapter;
    /**
     * Category id sent as the type id on every list request, read from the "id" argument.
     */
    private String id;
    /**
     * Number of the last page requested; onLoadMore increments it before the request and onFail
     * rolls it back.
     */
    private int pageNo = 1;
    private int pageSize = 20;//默认20条
    private int data_all_count = 0;//总条数
    /**
     * Starts at 0, so a load-more before the first response finishes with no more data.
     */
    private int all_page_count = 0;//总页数



    /**
     * The fragment must be created here, since initView reads the "id" argument and getArguments()
     * would otherwise be null.
     */
    public static RentFragment1 newInstance(String id) {
        RentFragment1 rentFragment1 = new RentFragment1();
        Bundle args = new Bundle();
        args.putString("id", id);
        rentFragment1.setArguments(args);
        return rentFragment1;
    }





    @Override
    protected int getLayoutId() {
        return R.layout.rent_fragment;
    }

    @Override
    protected void initView() {
        id = getArguments().getString("id");
        smart.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAdapter = new RentFragmentRlAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RentFragmentRlAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(HomeAListBean.RowsBean rowsBean,int position) {
                showDetailDialog(rowsBean, position);
            }
        });
        // One dialog builder is created per view and refilled for every tapped item.
        mDialog = new CzDetailDialog.Builder(getActivity());
    }

    private CzDetailDialog.Builder mDialog;
    private void showDetailDialog(HomeAListBean.RowsBean rowsBean, int position) {
        // A loading dialog covers the detail request and is hidden on both success and failure;
        // the detail dialog opens only when the response carries data.
        showDialog();
        EasyHttp.post(this)
                .api(new IssueDetailApi().setId(rowsBean.getId()))
                .request(new OnHttpListener<HttpData<IssueDetailBean>>() {
                    @Override
                    public void onSucceed(HttpData<IssueDetailBean> result) {
                        hideDialog();
                        IssueDetailBean data = result.getData();
                        if (data != null) {
                            mDialog.getData(data,position);
                            mDialog.show();
                        }

                    }
                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                    }
                });
    }




    @Override
    protected void initData() {
        getData(false, false);
    }

    private void getData(boolean isLoadMore, boolean isRefresh) {
        // Only the first load shows the blocking dialog; refresh and load-more rely on the refresh
        // layout's own indicator.
        if (!isLoadMore && !isRefresh) {
            showDialog();
        }
        EasyHttp.post(getActivity())
                .api(new HomeAListApi()
                        .setListType(1)
                        .setPageNo(pageNo)
                        .setPageSize(pageSize)
                        .setSearchKeyword("")
                        .setTypeId(id)
                )
                .request(new OnHttpListener<HttpData<HomeAListBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeAListBean> result) {
                        hideDialog();
                        List<HomeAListBean.RowsBean> list = result.getData().getRows();
                        data_all_count = result.getData().getTotal();
                        // Ceiling division of the total. 45 rows give (45 - 1) / 20 + 1 = 3 pages,
                        // and 0 rows give (-1) / 20 + 1 = 1, because Java integer division
                        // truncates toward zero.
                        all_page_count = (data_all_count - 1) / pageSize + 1;
                        if (isLoadMore) {
                            mAdapter.addData(list);
                        } else {
                            mAdapter.setData(list);
                        }
                        finishRefresh(isLoadMore, isRefresh);
                    }

                    @Override
                    public void onFail(Exception e) {
                        finishRefresh(isLoadMore, isRefresh);
                        // The failed page is asked for again on the next load-more.
                        if (isLoadMore) pageNo--;
                        hideDialog();
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * Stops only the indicator of the gesture that started the request; the first load started
     * neither.
     */
    private void finishRefresh(boolean isLoadMore, boolean isRefresh) {
        if (isLoadMore) smart.finishLoadMore();
        if (isRefresh) smart.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With 45 rows, once page 3 has been loaded pageNo equals the page count, so the next pull
        // reports no more data instead of sending a request.
        if (pageNo >= all_page_count) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            pageNo++;
            getData(true, false);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 before the request makes the refresh fetch page 1, and setData replaces
        // the list with it.
        pageNo = 1;
        getData(false, true);
    }
}
