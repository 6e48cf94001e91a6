/*
 * Lists the user's circle posts in a vertical list, paging through the circle list request with
 * pull-to-refresh and load-more. Tapping a post opens a detail screen with the post itself passed
 * as an extra. The button on a post deletes it at once and drops the row locally. getData loads
 * the page in pageNo, and both of its callbacks go through disableLoad, which hides the dialog and
 * stops both indicators whichever one started the request.
 */
package com.quavilix.consortium.ui.fragment;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.UserQzAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.net_bean.CircleListApi;
import com.quavilix.consortium.bean.net_bean.CircleListResponse;
import com.quavilix.consortium.bean.net_bean.DeleteCirclesApi;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.dialog.CircleDetailDialog;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class UserReleaseChildFragment2 extends MyFragment implements OnRefreshLoadMoreListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smart)
    SmartRefreshLayout smart;

    /**
     * One-based page index. onLoadMore raises it, onRefresh resets it, and a failed load-more
     * lowers it again.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private int data_all_count = 0;
    /**
     * Page count from the last response's total, used by onLoadMore to decide whether another page
     * exists.
     */
    private int all_page_count = 0;
    private UserQzAdapter mAdapter;

    public static UserReleaseChildFragment2 newInstance() {
        return new UserReleaseChildFragment2();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.user_release_child_fragment;
    }

    @Override
    protected void initView() {
        smart.setOnRefreshLoadMoreListener(this);
        // One post per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new UserQzAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new UserQzAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(CircleListResponse.RowsBean rowsBean, int position) {
                showDetailDialog(rowsBean, position);
            }

            @Override
            public void onButtonClickListener(CircleListResponse.RowsBean rowsBean, int position) {
                // The delete request is sent directly from the button, with no confirmation step.
                deleteRelease(position, rowsBean.getId());

            }


        });
    }

    @Override
    protected void initData() {
        getData(false, false);
    }

    private void getData(boolean isLoadMore, boolean isRefresh) {


        if (!isLoadMore && !isRefresh) {
            showDialog();
        }

        // setCirclesType(3) selects which circle list is requested. pageNo and pageSize select the
        // page.
        EasyHttp.post(getActivity()).api(
                new CircleListApi()
                        .setCirclesType(3)
                        .setPageNo(pageNo)
                        .setPageSize(pageSize)).request(new OnHttpListener<HttpData<CircleListResponse>>() {
            @Override
            public void onSucceed(HttpData<CircleListResponse> result) {
                disableLoad();

                CircleListResponse data = result.getData();
                // A null data field leaves the list and the page count as they were.
                if (data != null) {
                    data_all_count = data.getTotal();
                    // This is ceiling division. With pageSize 20, a total of 41 gives 40/20 + 1 =
                    // 3 pages, and a total of 0 gives 0 + 1 = 1 page.
                    all_page_count = (data_all_count - 1) / pageSize + 1;
                    List<CircleListResponse.RowsBean> rows = data.getRows();
                    // Load-more appends the page, while a first load or a refresh replaces the
                    // rows.
                    if (isLoadMore) {
                        mAdapter.addData(rows);
                    } else {
                        mAdapter.setData(rows);
                    }
                }

            }

            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
                disableLoad();
                // The failed page is asked for again on the next load-more.
                if (isLoadMore) pageNo--;
            }
        });
    }

    /**
     * Called on success and on failure alike, so no dialog or indicator is left running after a
     * request.
     */
    private void disableLoad() {
        hideDialog();
        smart.finishRefresh();
        smart.finishLoadMore();
    }

    private void deleteRelease(final int position, String id) {
        EasyHttp.post(getActivity()).api(new DeleteCirclesApi().setId(id)).request(new OnHttpListener<HttpData>() {
            @Override
            public void onSucceed(HttpData data) {
                // The row is removed at the position captured at click time, without reloading the
                // list.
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

    private void showDetailDialog(CircleListResponse.RowsBean rowsBean, int position) {

        // CircleDetailDialog is started as an activity through an Intent. The post goes in as the
        // "data" extra, so its type must be storable in an Intent, meaning Serializable or
        // Parcelable.
        Intent intent = new Intent(getContext(), CircleDetailDialog.class);
        intent.putExtra("data", rowsBean);
        // jump_type and mPosition are passed along for the detail screen to read.
        intent.putExtra("jump_type", "abc");
        intent.putExtra("mPosition", position);
        startActivity(intent);

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more requests the next page only while pageNo is below all_page_count, set from the
        // last answer's total. Otherwise it ends with no more data.
        if (pageNo >= all_page_count)
            refreshLayout.finishLoadMoreWithNoMoreData();
        else {
            pageNo++;
            getData(true, false);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 makes the next response replace the list instead of appending to
        // it.
        pageNo = 1;
        getData(false, true);
    }

}
