/*
 * Lists the user's own releases of a second type, type id "5", in a two-column grid, paged with
 * pull-to-refresh and load-more. An item tap loads its details into a reused dialog, and a delete
 * tap confirms before sending the delete request and removing the row from the adapter. getData
 * does all list loading: initData starts at page 1, onRefresh resets pageNo to 1 first, and
 * onLoadMore increments pageNo only while it is below all_page_count. Success recomputes the page
 * count and fills the adapter, and both outcomes stop the indicator that started the request.
 */
package com.quavilix.consortium.ui.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.UserReleaseChildAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.HomeAListBean;
import com.quavilix.consortium.bean.java_bean.IssueDetailBean;
import com.quavilix.consortium.bean.net_bean.DeleteSameServiceApi;
import com.quavilix.consortium.bean.net_bean.HomeAListApi;
import com.quavilix.consortium.bean.net_bean.IssueDetailApi;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.dialog.CzDetailDialog;
import com.quavilix.consortium.dialog.DeleteDialog;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class UserReleaseChildFragment1 extends MyFragment implements OnRefreshLoadMoreListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smart)
    SmartRefreshLayout smart;

    /**
     * One-based page index shared by getData and the refresh callbacks. A failed load-more rolls
     * it back by one.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private int data_all_count = 0;
    /**
     * Derived from the last reported total and compared with pageNo in onLoadMore.
     */
    private int all_page_count = 0;
    private UserReleaseChildAdapter mAdapter;
    /**
     * Created once in initView, then refilled and shown for each detail response.
     */
    private CzDetailDialog.Builder mDialog;

    public static UserReleaseChildFragment1 newInstance() {
        return new UserReleaseChildFragment1();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.user_release_child_fragment;
    }

    @Override
    protected void initView() {
        smart.setOnRefreshLoadMoreListener(this);
        mDialog = new CzDetailDialog.Builder(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAdapter = new UserReleaseChildAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemCLickListener(new UserReleaseChildAdapter.OnItemCLickListener() {
            @Override
            public void onItemclickListener(String id, int position) {
                showDetailDialog(id, position);
            }

            @Override
            public void onDeteleClickListener(final int position, final String id) {
                // The delete request is sent only from the confirm callback. Dismissing the dialog
                // leaves the item in place.
                new DeleteDialog.Builder(getActivity()).setOnSelectTypeListener(new DeleteDialog.Builder.OnQueDingListener() {
                    @Override
                    public void onQueDingListener() {
                        deleteRelease(position, id);
                    }
                }).show();
            }
        });
    }

    @Override
    protected void initData() {
        getData(false, false);
    }

    /**
     * isLoadMore and isRefresh pick the progress display and whether rows are appended or replace
     * the list. Both are false only for the initial load.
     */
    private void getData(boolean isLoadMore, boolean isRefresh) {


        if (!isLoadMore && !isRefresh) {
            showDialog();
        }

        // Same list type, page size and empty keyword as UserReleaseChildFragment. Only the type
        // id "5" differs.
        EasyHttp.post(getActivity())
                .api(new HomeAListApi().setListType(2).setPageNo(pageNo).setPageSize(pageSize).setSearchKeyword("").setTypeId("5")).request(new OnHttpListener<HttpData<HomeAListBean>>() {
            @Override
            public void onSucceed(HttpData<HomeAListBean> data) {
                hideDialog();
                List<HomeAListBean.RowsBean> rows = data.getData().getRows();
                data_all_count = data.getData().getTotal();
                // With pageSize 20, a total of 59 gives 58/20 + 1 = 3 pages, and a total of 60
                // gives 59/20 + 1 = 3 as well.
                all_page_count = (data_all_count - 1) / pageSize + 1;
                if (isLoadMore)
                    mAdapter.addData(rows);
                else
                    mAdapter.setData(rows);
                // Called after the adapter is updated, so the indicator stops once the new rows
                // are in place.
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
     * On success the captured position is removed from the adapter and the whole list is redrawn.
     * No new page is fetched, so the paging counters still reflect the last list response.
     */
    private void deleteRelease(final int position, String id) {
        EasyHttp.post(getActivity()).api(new DeleteSameServiceApi().setId(id)).request(new OnHttpListener<HttpData>() {
            @Override
            public void onSucceed(HttpData data) {
                toast("删除成功");
                mAdapter.removeItem(position);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
            }
        });
    }

    /**
     * The blocking dialog covers the detail request. The details and the list position go to the
     * shared dialog, which is shown only when data is present.
     */
    private void showDetailDialog(String id, final int position) {
        showDialog();
        EasyHttp.post(this).api(new IssueDetailApi().setId(id)).request(new OnHttpListener<HttpData<IssueDetailBean>>() {
            @Override
            public void onSucceed(HttpData<IssueDetailBean> result) {
                hideDialog();
                IssueDetailBean data = result.getData();
                if (data != null) {
                    mDialog.getData(data, position);
                    mDialog.show();
                }
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                toast(e.getMessage());
            }
        });
    }

    /**
     * Stops the load-more and refresh indicators independently, matching the flags the request was
     * started with.
     */
    private void finishRefresh(boolean isLoadMore, boolean isRefresh) {
        if (isLoadMore)
            smart.finishLoadMore();
        if (isRefresh)
            smart.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more ends once the last page is shown, or before any response (count 0).
        // Otherwise the next page is requested.
        if (pageNo >= all_page_count)
            refreshLayout.finishLoadMoreWithNoMoreData();
        else {
            pageNo++;
            getData(true, false);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 lets the next response replace the current rows.
        pageNo = 1;
        getData(false, true);
    }

}
