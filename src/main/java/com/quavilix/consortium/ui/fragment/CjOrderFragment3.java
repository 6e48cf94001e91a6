/*
 * Shows a paged list of orders requested with order state 2 and lets the user start a refund or a
 * dispatch from each row's buttons. The first load shows a blocking dialog; pull-to-refresh resets
 * to page 1 and replaces the list, while load-more asks for the next page and appends it. The
 * pageNo and all_page_count fields are shared between getData and onLoadMore, and the page count
 * is recomputed from each response's total. Refunds and dispatches each take two requests: fetch
 * the order's rows, show a selection dialog, then post the checked rows. On a success code both
 * paths restart the list through the refresh layout.
 */
package com.quavilix.consortium.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.base.BaseDialog;
import com.quavilix.consortium.adapter.CjOrderFragmentRecyclerAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.OrderListBean;
import com.quavilix.consortium.bean.java_bean.DepartBean;
import com.quavilix.consortium.bean.java_bean.DetailsBean;
import com.quavilix.consortium.bean.java_bean.RefundOrderBean;
import com.quavilix.consortium.bean.net_bean.OrderDepartApi;
import com.quavilix.consortium.bean.net_bean.OrderListApi;
import com.quavilix.consortium.bean.net_bean.OrderRefundApi;
import com.quavilix.consortium.bean.net_bean.QueryOrderArticleListApi;
import com.quavilix.consortium.bean.net_bean.RefundOrderApi;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.dialog.CanalePayDialog;
import com.quavilix.consortium.dialog.RefundORderListDialog;
import com.quavilix.consortium.dialog.RefundORderListDialog1;
import com.quavilix.consortium.ui.HomeActivity;
import com.quavilix.consortium.ui.activity.OrderListDetailActivity1;
import com.quavilix.consortium.widget.WrapRecyclerView;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Row buttons call back into the adapter listener set in initRl, which routes taps to the refund
 * or dispatch flows below.
 */
public class CjOrderFragment3 extends MyFragment<HomeActivity> implements OnRefreshLoadMoreListener {
    //待发货


    @BindView(R.id.smart)
    SmartRefreshLayout smart;
    @BindView(R.id.recyclerView)
    WrapRecyclerView recyclerView;
    @BindView(R.id.tv_empyt)
    TextView tv_empyt;
    private CjOrderFragmentRecyclerAdapter mAdapter;

    /**
     * One-based page index. onLoadMore raises it before requesting, a failed load-more lowers it
     * again, and onRefresh resets it to 1.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    private int data_all_count = 0;
    /**
     * Starts at 0, so a load-more before the first response sees pageNo 1 >= 0 and ends with no
     * more data instead of sending a request.
     */
    private int all_page_count = 0;

    private BaseDialog dialog;
    /**
     * Held as a field rather than a local so orderDepart's response callbacks can reach the dialog
     * that getDepartList opened.
     */
    private RefundORderListDialog1.Builder departDialog;

    public static CjOrderFragment3 newInstance() {
        return new CjOrderFragment3();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.cj_order_fragment3;
    }

    @Override
    protected void initView() {
        // Without this listener, pull and load-more gestures would never reach onRefresh or
        // onLoadMore.
        smart.setOnRefreshLoadMoreListener(this);
        initRl();

    }

    @Override
    protected void initData() {
        // Both flags false marks the initial load, which is the only case where getData shows the
        // loading dialog.
        getData(false, false);

    }

    private void initRl() {
        mAdapter = new CjOrderFragmentRecyclerAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new CjOrderFragmentRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(String orderId, int refundType, int departType) {
                // The detail screen gets the order id and both type flags as extras under these
                // exact keys.
                Intent intent = new Intent(getContext(), OrderListDetailActivity1.class);
                intent.putExtra("order_id", orderId);
                intent.putExtra("refundType", refundType);
                intent.putExtra("departType", departType);
                startActivity(intent);
            }

            @Override
            public void onLeftButtonClickListener(int status, String orderId, int position, int refundType) {
                // Status 1 shows a CanalePayDialog and stores it in dialog. Its confirm callback
                // has an empty body.
                if (status == 1) {
                    dialog = new CanalePayDialog.Builder(getActivity()).setOnSelectTypeListener(new CanalePayDialog.Builder.OnQueDingListener() {
                        @Override
                        public void onQueDingListener() {

                        }
                    }).show();
                }
                //退款
                if (status == 2 || status == 3) {
                    // For status 2 or 3, a refund starts only when refundType is 1. Any other
                    // value ignores the tap.
                    if (refundType == 1) {
                        refundOrder(orderId);
                    }
                }
            }

            @Override
            public void onRightButtonClickListener(int status, String orderId, double totalPrice, int departType, int refundType) {
                // The right button opens the dispatch selection for states 2 and 3 when departType
                // is 2 or 3.
                if (status == 2 || status == 3) {
                    if (departType == 2 || departType == 3) {
                        getDepartList(orderId);
                    }
                }
            }
        });

    }

    //退款
    private void refundOrder(String orderId) {
        // Asks for page 1 with page size 20, using type 2 and platform type 2, and builds the
        // selection dialog from the rows returned.
        EasyHttp.post(getActivity()).api(new RefundOrderApi().setId(orderId)
                .setPageNo(1)
                .setPageSize(20)
                .setType(2)
                .setPlateFormType(2)).request(new OnHttpListener<HttpData<RefundOrderBean>>() {
            @Override
            public void onSucceed(HttpData<RefundOrderBean> result) {
                // With no data, no dialog opens and nothing is shown to the user.
                if (result.getData() == null) {
                    return;
                }
                List<RefundOrderBean.RowsBean> rowsBeans = result.getData().getRows();
                RefundORderListDialog.Builder refundOrderDialog = new RefundORderListDialog.Builder(getActivity(), rowsBeans);
                refundOrderDialog.setOnSelectOrderIdListener(new RefundORderListDialog.Builder.OnSelectOrderIdListener() {
                    @Override
                    public void onSelectOrderIdListener(String description, double refundAmount, List<RefundOrderBean.RowsBean> rowsBeans) {
                        // The local builder is passed along so refund can dismiss it when the refund
                        // is taken or the request fails.
                        refund(orderId, description, refundAmount, rowsBeans, refundOrderDialog);
                    }
                });
                refundOrderDialog.show();
            }

            @Override
            public void onFail(Exception e) {
            }
        });

    }

    /**
     * Only rows the user checked in the dialog become DetailsBean entries carrying the row id. If
     * none are checked, the request is still sent with an empty list.
     */
    private void refund(String orderId, String description, double refundAmount, List<RefundOrderBean.RowsBean> rowsBeans, RefundORderListDialog.Builder refundOrderDialog) {
        List<DetailsBean> detailsBeans = new ArrayList<>();
        for (int i = 0; i < rowsBeans.size(); i++) {
            if (rowsBeans.get(i).isCheck()) {
                DetailsBean detailsBean = new DetailsBean();
                detailsBean.setDetailId(rowsBeans.get(i).getId());
                detailsBeans.add(detailsBean);
            }
        }
        EasyHttp.post(getActivity()).api(new OrderRefundApi().setDescription(description).setOrderId(orderId)
                .setRefundAmount(refundAmount).setOrderRefundDetails(detailsBeans)).request(new OnHttpListener<HttpData>() {
            @Override
            public void onSucceed(HttpData result) {
                // A refusal arrives here with the server's code and message.
                if (result.getCode() != 1000000) {
                    toast(result.getMessage());
                    return;
                }
                // Restarting the refresh reloads page 1, so the refunded order's new state
                // replaces the stale row.
                smart.autoRefresh();
                toast("退款成功");
                refundOrderDialog.dismiss();
            }

            @Override
            public void onFail(Exception e) {
                toast("退款失败");
                refundOrderDialog.dismiss();
            }
        });
    }

    private void getDepartList(String orderId) {
        // Uses the same paging values as the refund lookup, but with type 1.
        EasyHttp.post(getActivity()).api(new QueryOrderArticleListApi().setId(orderId).setPageNo(1).setPageSize(20).setPlateFormType(2).setType(1)).request(new OnHttpListener<HttpData<RefundOrderBean>>() {
            @Override
            public void onSucceed(HttpData<RefundOrderBean> result) {
                if (result.getData() == null) {
                    return;
                }
                List<RefundOrderBean.RowsBean> data = result.getData().getRows();
                List<RefundOrderBean.RowsBean> unshippedRows = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    // Rows whose departType is 1 are left out, so only the other rows can be
                    // picked for dispatch.
                    if (data.get(i).getDepartType() != 1) {
                        unshippedRows.add(data.get(i));
                    }
                }
                // Kept in a field so orderDepart's callbacks can dismiss it. A later call replaces
                // it.
                departDialog = new RefundORderListDialog1.Builder(getActivity(), unshippedRows, "选择要发货的商品");
                departDialog.setOnSelectOrderIdListener(new RefundORderListDialog1.Builder.OnSelectOrderIdListener() {
                    @Override
                    public void onSelectOrderIdListener(double refundAmount, List<RefundOrderBean.RowsBean> rowsBeans) {
                        orderDepart(rowsBeans);

                    }
                });
                departDialog.show();
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /**
     * Each checked row is sent with its id and its whole goodsNum as the dispatch count. No
     * smaller quantity can be expressed here.
     */
    private void orderDepart(List<RefundOrderBean.RowsBean> rowsBeans) {
        List<DepartBean> departBeans = new ArrayList<>();
        for (int i = 0; i < rowsBeans.size(); i++) {
            if (rowsBeans.get(i).isCheck()) {
                DepartBean departBean = new DepartBean();
                departBean.setArticleDepartNumber(rowsBeans.get(i).getGoodsNum());
                departBean.setId(rowsBeans.get(i).getId());
                departBeans.add(departBean);
            }
        }
        EasyHttp.post(getActivity()).api(new OrderDepartApi().setList(departBeans)).request(new OnHttpListener<HttpData>() {
            @Override
            public void onSucceed(HttpData result) {
                // A refusal arrives here with the server's code and message.
                if (result.getCode() != 1000000) {
                    toast(result.getMessage());
                    return;
                }
                // The dialog closes only on the success code. A refusal leaves it open with the
                // server's message shown.
                departDialog.dismiss();
                toast("发货成功");
                smart.autoRefresh();
            }

            @Override
            public void onFail(Exception e) {
                toast("发货失败,请检查网络链接");
                departDialog.dismiss();
            }
        });

    }

    /**
     * The two flags pick the mode: initial load, refresh, or load-more. Each mode requests orders
     * in state 2 at the current pageNo and pageSize.
     */
    private void getData(boolean isRefresh, boolean isLoadMore) {
        if (!isRefresh && !isLoadMore) {
            showDialog();
        }

        EasyHttp.post(getActivity()).api(new OrderListApi().setOrderState(2).setPageNo(pageNo).setPageSize(pageSize)).request(new OnHttpListener<HttpData<OrderListBean>>() {
            @Override
            public void onSucceed(HttpData<OrderListBean> result) {
                // Called on every reply, even when no dialog was shown because this was a refresh
                // or a load-more.
                hideDialog();
                if (isRefresh) {
                    smart.finishRefresh();
                }

                if (isLoadMore) {
                    smart.finishLoadMore();
                }
                // The indicators are finished before this check, so a null payload still stops the
                // spinner but leaves the list unchanged.
                if (result.getData() == null) {
                    return;
                }
                data_all_count = result.getData().getTotal();
                // Integer ceiling of total/pageSize. For example, total 45 gives 44/20+1 = 3
                // pages. Total 0 gives -1/20+1 = 0+1 = 1, because Java division truncates toward
                // zero.
                all_page_count = (data_all_count - 1) / pageSize + 1;
                List<OrderListBean.RowsBean> rowsBeans = result.getData().getRows();
                if (isLoadMore) {
                    // Appends only while pageNo is within the recomputed page count. A page past
                    // the end is dropped.
                    if (pageNo <= all_page_count) {
                        mAdapter.addData(rowsBeans);
                    }
                } else {
                    // Refresh and initial load replace the list. The empty label appears only when
                    // page 1 comes back with no rows.
                    mAdapter.setData(rowsBeans);
                    if (pageNo == 1 && rowsBeans.size() == 0) {
                        tv_empyt.setVisibility(View.VISIBLE);
                    } else {
                        tv_empyt.setVisibility(View.GONE);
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


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // On the last reported page, load-more ends with the no-more-data state and no request is
        // sent.
        if (pageNo >= all_page_count) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            // The page is raised before the request. For example, with pageNo 1 and all_page_count
            // 3, this requests page 2.
            pageNo++;
            getData(false, true);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes the reply replace the list, and all_page_count is recomputed from
        // that reply's total.
        pageNo = 1;
        getData(true, false);
    }


}
