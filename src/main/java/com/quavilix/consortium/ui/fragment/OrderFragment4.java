/*
 * Lists orders in state 3 in pages and lets the user open an order or ask for a refund on it. A
 * refund takes two requests. First, refundOrder fetches the order's refundable rows and shows them
 * in a selection dialog. Then refund posts the checked rows with the description and amount that
 * the dialog returns. The dialog builder is passed to refund so it can be closed when that request
 * ends, and an accepted refund reloads the list from page 1 through onRefresh, which shares pageNo
 * and all_page_count with onLoadMore and getData.
 */
package com.quavilix.consortium.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.OrderFragmentRecyclerAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.OrderListBean;
import com.quavilix.consortium.bean.java_bean.DetailsBean;
import com.quavilix.consortium.bean.java_bean.RefundOrderBean;
import com.quavilix.consortium.bean.net_bean.OrderListApi;
import com.quavilix.consortium.bean.net_bean.OrderRefundApi;
import com.quavilix.consortium.bean.net_bean.RefundOrderApi;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.dialog.RefundORderListDialog;
import com.quavilix.consortium.helper.NavigationBarInfo;
import com.quavilix.consortium.ui.HomeActivity;
import com.quavilix.consortium.ui.activity.OrderListDetailActivity;
import com.quavilix.consortium.widget.WrapRecyclerView;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Same paging as OrderFragment2, but with order state 3. The left button with order state 2 starts
 * a refund, and the right button does nothing.
 */
public class OrderFragment4 extends MyFragment<HomeActivity> implements OnRefreshLoadMoreListener {
    @BindView(R.id.smart)
    SmartRefreshLayout smart;
    @BindView(R.id.recyclerView)
    WrapRecyclerView recyclerView;
    @BindView(R.id.ll_linear)
    LinearLayout ll_linear;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    /**
     * 1-based page number: reset by onRefresh, advanced by onLoadMore, and stepped back by a
     * failed load-more.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private int data_all_count = 0;
    /**
     * Stays 0 until the first successful reply, so load-more reports no more data before it.
     */
    private int all_page_count = 0;
    private OrderFragmentRecyclerAdapter mAdapter;
    public static OrderFragment4 newInstance() {
        return new OrderFragment4();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.order_fragment4;
    }

    @Override
    protected void initView() {
        int navigationBarHeight = NavigationBarInfo.getNavigationBarHeight(getActivity());
        // Padding the bottom by the navigation bar height keeps the last row above the bar.
        ll_linear.setPadding(0, 0, 0, navigationBarHeight);
        smart.setOnRefreshLoadMoreListener(this);
        initRl();
    }

    /**
     * The adapter must exist before initData's first getData writes rows into it. Taps open the
     * detail screen, and only a left button with order state 2 starts a refund.
     */
    private void initRl() {

        mAdapter = new OrderFragmentRecyclerAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OrderFragmentRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(String orderId) {
                Intent intent = new Intent(getContext(), OrderListDetailActivity.class);
                intent.putExtra("order_id", orderId);
                startActivity(intent);
            }

            @Override
            public void onLeftButtonClickListener(int orderState, String orderId, int position) {
                if (orderState == 2) {
                    refundOrder(orderId);
                }

            }

            // Right-button taps are ignored on this list.
            @Override
            public void onRightButtonClickListener(int orderState, String id, double price, String orderId) {

            }
        });
    }

    @Override
    protected void initData() {
        // Both flags false marks the first load, which uses the blocking dialog.
        getData(false, false);
    }

    /**
     * Requests state 3 orders at the current pageNo. The flags pick which indicator to finish when
     * the reply arrives, and with both false the loading dialog is used.
     */
    private void getData(boolean isRefresh, boolean isLoadMore) {
        if (!isRefresh && !isLoadMore) {
            showDialog();
        }
        EasyHttp.post(getActivity())
                .api(new OrderListApi().setOrderState(3).setPageNo(pageNo).setPageSize(pageSize))
                .request(new OnHttpListener<HttpData<OrderListBean>>() {

                    @Override
                    public void onSucceed(HttpData<OrderListBean> data) {
                        hideDialog();
                        if (isRefresh) {
                            smart.finishRefresh();
                        }
                        if (isLoadMore) {
                            smart.finishLoadMore();
                        }
                        // Without a body the list, page count and empty view keep their previous
                        // values.
                        if (data.getData() == null) {
                            return;
                        }
                        data_all_count = data.getData().getTotal();
                        // Ceiling division: a total of 45 gives 44 / 20 + 1 = 3 pages, and 0 gives
                        // 1 because -1 / 20 truncates to 0.
                        all_page_count = (data_all_count - 1) / pageSize + 1;
                        List<OrderListBean.RowsBean> rows = data.getData().getRows();
                        if (isLoadMore) {
                            // Rows for a page past the reported page count are dropped.
                            if (pageNo <= all_page_count) {
                                mAdapter.addData(rows);
                            }
                        } else {
                            mAdapter.setData(rows);
                            // The empty view is decided only when rows are replaced, so a
                            // load-more never changes it.
                            if (pageNo == 1 && rows.size() == 0) {
                                ll_empty.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                ll_empty.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        if (isRefresh) {
                            smart.finishRefresh();
                        }
                        if (isLoadMore) {
                            pageNo--; // the next load-more asks for this page again
                            smart.finishLoadMore();
                        }
                    }
                });
    }

    private void refundOrder(String orderId) {
        // Asks for the first 20 refundable rows of this order with type 2 and platform type 2. A
        // reply without data, or a failed request, shows no dialog and no message.
        EasyHttp.post(getActivity())
                .api(new RefundOrderApi().setId(orderId).setPageNo(1).setPageSize(20).setType(2).setPlateFormType(2))
                .request(new OnHttpListener<HttpData<RefundOrderBean>>() {

                    @Override
                    public void onSucceed(HttpData<RefundOrderBean> data) {
                        if (data.getData() == null) {
                            return;
                        }
                        List<RefundOrderBean.RowsBean> rows = data.getData().getRows();
                        // The dialog lists these rows and reports a description, an amount and a
                        // row list back through its listener.
                        RefundORderListDialog.Builder refundOrderDialog = new RefundORderListDialog.Builder(getActivity(), rows);
                        refundOrderDialog.setOnSelectOrderIdListener(new RefundORderListDialog.Builder.OnSelectOrderIdListener() {
                            @Override
                            public void onSelectOrderIdListener(String description, double refundAmount, List<RefundOrderBean.RowsBean> data) {
                                // The builder is passed along so refund can close this same dialog
                                // once the server answers.
                                refund(orderId, description, refundAmount, data, refundOrderDialog);
                            }
                        });
                        refundOrderDialog.show();
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // On the last reported page (or before any response) there is nothing more to load, so
        // the footer shows no more data.
        if (pageNo >= all_page_count) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            // Advanced before the request; getData's failure path undoes it.
            pageNo++;
            getData(false, true);
        }
    }

    /**
     * Only rows whose isCheck is true become DetailsBean entries carrying their id. If none are
     * checked, the request still goes out with an empty detail list.
     */
    private void refund(String orderId, String description, double refundAmount, List<RefundOrderBean.RowsBean> data, RefundORderListDialog.Builder refundOrderDialog) {
        ArrayList<DetailsBean> details = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isCheck()) {
                DetailsBean bean = new DetailsBean();
                bean.setDetailId(data.get(i).getId());
                details.add(bean);
            }
        }
        EasyHttp.post(getActivity())
                .api(new OrderRefundApi().setDescription(description)
                        .setOrderId(orderId)
                        .setRefundAmount(refundAmount)
                        .setOrderRefundDetails(details))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData data) {
                        // A refusal arrives here with the server's code and message.
                        if (data.getCode() != 1000000) {
                            toast(data.getMessage());
                            return;
                        }
                        // autoRefresh triggers onRefresh, which resets pageNo to 1 and reloads the
                        // list. The dialog is dismissed here and on failure.
                        smart.autoRefresh();
                        toast("退款成功");
                        refundOrderDialog.dismiss();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failure also closes the dialog, so retrying means reopening it from the
                        // left button.
                        toast("退款失败");
                        refundOrderDialog.dismiss();
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting pageNo first makes getData fetch page 1 and replace the rows.
        pageNo = 1;
        getData(true, false);
    }
}
