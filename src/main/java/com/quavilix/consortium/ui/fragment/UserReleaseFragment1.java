/*
 * Shows a paged list of circle posts (circlesType 2) with pull-to-refresh and load-more, and lets
 * the user toggle a follow on a post's author. getData asks for page pageNo of pageSize rows. It
 * replaces or appends the adapter data based on isLoadMore and stores the total and page count
 * that onLoadMore checks. onRefresh resets pageNo to 1, while onLoadMore increments it before
 * asking. A successful follow posts RefershData2, which this fragment also listens for and reloads
 * on. It then removes that uid's rows locally and posts RefershData.
 */
package com.quavilix.consortium.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.UserQzAadapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.net_bean.CircleListApi;
import com.quavilix.consortium.bean.net_bean.CircleListResponse;
import com.quavilix.consortium.bean.net_bean.GuanZhuApi;
import com.quavilix.consortium.bean.rxbus.RefershData;
import com.quavilix.consortium.bean.rxbus.RefershData2;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.dialog.CircleDetailDialog;
import com.quavilix.consortium.helper.RxBus;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class UserReleaseFragment1 extends MyFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smart)
    SmartRefreshLayout smart;

    /**
     * pageNo is 1-based and shared by the refresh, load-more and RxBus reload paths.
     */
    private int pageNo = 1, pageSize = 20;
    private UserQzAadapter mAdapter;
    /**
     * Both are overwritten on every successful response with data. all_page_count stays 0 until
     * then, which makes onLoadMore stop at once.
     */
    private int data_all_count = 0, all_page_count = 0;

    public static UserReleaseFragment1 newInstance() {
        return new UserReleaseFragment1();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_release_fragment1;
    }

    @Override
    protected void initView() {
        smart.setOnRefreshLoadMoreListener(this);
        mAdapter = new UserQzAadapter(getContext());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new UserQzAadapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(CircleListResponse.RowsBean bean, int position) {
                showDetailDialog(bean, position);
            }

            @Override
            public void GuanZhuClickListener(int position, String uid, int circleFocus) {
                guanZhu(position, uid, circleFocus);
            }
        });
        // guanZhu posts RefershData2 itself, so a follow from this list also lands here.
        // getData(false, false) replaces the list with whatever page pageNo currently points at.
        addDisposable(RxBus.getDefault().toFlowable(RefershData2.class).subscribe(refreshData -> {
            getData(false, false);
        }));
    }

    @Override
    protected void initData() {
        getData(false, false);
    }

    /**
     * isLoadMore chooses between append and replace. The request always uses the current pageNo,
     * so callers must set it first.
     */
    private void getData(boolean isLoadMore, boolean isRefresh) {
        EasyHttp.post(getActivity())
                .api(new CircleListApi()
                        .setCirclesType(2)
                        .setPageNo(pageNo)
                        .setPageSize(pageSize))
                .request(new OnHttpListener<HttpData<CircleListResponse>>() {
                    @Override
                    public void onSucceed(HttpData<CircleListResponse> result) {
                        // The indicators and loading dialog are cleared before the null check, so
                        // they stop even when the response carries no data.
                        disableLoad();
                        CircleListResponse data = result.getData();
                        if (data != null) {
                            data_all_count = result.getData().getTotal();
                            // With a total of 45: (45 - 1) / 20 + 1 = 3 pages. A total of 40 gives
                            // 39 / 20 + 1 = 2. A total of 0 gives -1 / 20 + 1 = 1, because Java
                            // integer division truncates toward zero.
                            all_page_count = (data_all_count - 1) / pageSize + 1;///总页

                            List<CircleListResponse.RowsBean> rows = data.getRows();
                            // Load-more appends the page. The initial load, pull-to-refresh and
                            // the RxBus reload all replace the list.
                            if (isLoadMore) {
                                mAdapter.addData(rows);
                            } else
                                mAdapter.setData(rows);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.getMessage().contains("没有找到匹配的记录");
                        disableLoad();
                        // The failed page is asked for again on the next load-more.
                        if (isLoadMore) pageNo--;
                    }
                });
    }

    /*****************点击关注********************/
    public void guanZhu(int position, String uid, int circleFocus) {
        // A circleFocus of 1 sends likeType 2, and any other value sends 1, so the request toggles
        // the current follow state.
        EasyHttp.post(getActivity())
                .api(new GuanZhuApi()
                        .setLikeType(circleFocus == 1 ? 2 : 1)
                        .setUid(uid)
                )
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        RxBus.getDefault().post(new RefershData2());
                        // drop every item of the followed user from the list
                        List<CircleListResponse.RowsBean> data = mAdapter.getData();
                        // data.size() is read on every pass, so the bound follows the list as rows
                        // are removed.
                        for (int i = 0; i < data.size(); i++) {
                            if (TextUtils.equals(uid, data.get(i).getUid())) {
                                mAdapter.removeItem(i);
                                // Stepping i back makes the loop check the same index again. If
                                // removeItem shortens this same list, the row that followed has
                                // moved into slot i. With uids [a, a, b] and uid a, both a rows
                                // are removed instead of the second being skipped.
                                i = i - 1;
                            }
                        }
                        RxBus.getDefault().post(new RefershData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast("关注失败");
                    }
                });
    }

    /**
     * The detail screen is started as an activity and receives the tapped row, a fixed jump_type
     * extra and the row's position.
     */
    private void showDetailDialog(CircleListResponse.RowsBean bean, int position) {
        Intent intent = new Intent(getContext(), CircleDetailDialog.class);
        intent.putExtra("data", bean);
        intent.putExtra("jump_type", "abc");
        intent.putExtra("mPosition", position);
        startActivity(intent);
    }

    /**
     * Stops both the refresh and the load-more indicators whichever one started the request, and
     * hides any loading dialog.
     */
    private void disableLoad() {
        hideDialog();
        smart.finishRefresh();
        smart.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (pageNo >= all_page_count)
            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事
        else {
            // pageNo advances before the request is built. On the last page (or before any
            // response) load-more ends instead.
            pageNo++;
            getData(true, false);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 with isLoadMore false makes the response replace the whole list.
        pageNo = 1;
        getData(false, true);
    }
}
