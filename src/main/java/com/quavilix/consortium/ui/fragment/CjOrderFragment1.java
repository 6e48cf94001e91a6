/*
 * Lists orders fetched with order state -1, 20 per page, inside a pull-to-refresh layout, and lets
 * a row start a refund or a shipment. A tap on an item opens OrderListDetailActivity1. The left
 * button runs refundOrder, whose selection dialog passes the checked rows to refund. The right
 * button runs getDepartList, whose dialog feeds orderDepart. When the server answers either flow
 * with code 1000000, smart.autoRefresh reaches onRefresh, which reloads page 1 through getData.
 * pageNo and all_page_count are shared by getData, onLoadMore and onRefresh, and departDialog is
 * shared by getDepartList and orderDepart.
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

public class CjOrderFragment1 extends MyFragment<HomeActivity> implements OnRefreshLoadMoreListener {

    @BindView(R.id.recyclerView)
    WrapRecyclerView recyclerView;
    @BindView(R.id.smart)
    SmartRefreshLayout smart;
    @BindView(R.id.tv_empyt)
    TextView tv_empyt;

    /**
     * Created in initRl. getData replaces its rows on the first load or a refresh and appends rows
     * on load-more.
     */
    private CjOrderFragmentRecyclerAdapter mAdapter;
    /**
     * Holds the cancel dialog that the left-button callback shows for status 1.
     */
    private BaseDialog dialog;

    private String mOrderId;
    private double mTotalPrice;
    private int mPayType;
    /**
     * Reassigned on each getDepartList response. orderDepart's callbacks dismiss whatever dialog
     * this holds when their request ends, so if a second getDepartList answers in between, they
     * close the newer dialog.
     */
    private RefundORderListDialog1.Builder departDialog;

    /**
     * 1-based page that getData sends. onLoadMore raises it, onRefresh resets it to 1, and a
     * failed load-more lowers it again.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Total order count from the last successful response. It stays 0 until one arrives.
     */
    private int data_all_count = 0;
    /**
     * Page count by ceiling division of the total by pageSize. A total of 45 gives 44 / 20 + 1 =
     * 3. A total of 0 gives -1 / 20 + 1 = 1, because Java integer division truncates toward zero.
     */
    private int all_page_count = 0;

    /**
     * Returns a new fragment with no arguments set.
     */
    public static CjOrderFragment1 newInstance() {
        return new CjOrderFragment1();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.cj_order_fragment;
    }

    @Override
    protected void initView() {
        // This fragment handles both the pull-down refresh and the pull-up load-more events.
        smart.setOnRefreshLoadMoreListener(this);
        initRl();
    }

    @Override
    protected void initData() {
        // First load: both flags are false, so getData shows the blocking dialog and replaces the
        // adapter rows with page 1.
        getData(false, false);
    }

    private void initRl() {

        mAdapter = new CjOrderFragmentRecyclerAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        // The adapter reports each tap with the order id and its status, refundType and
        // departType. The checks below choose which flow, if any, the tap starts.
        mAdapter.setOnItemClickListener(new CjOrderFragmentRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(String id, int refundType, int departType) {
                // The detail screen receives the id and both type values under these extra keys.
                Intent intent = new Intent(getContext(), OrderListDetailActivity1.class);
                intent.putExtra("order_id", id);
                intent.putExtra("refundType", refundType);
                intent.putExtra("departType", departType);
                startActivity(intent);
            }

            @Override
            public void onLeftButtonClickListener(int status, String id, int position, int refundType) {
                //待付款点击取消订单
                if (status == 1) {
                    // Status 1 shows the cancel dialog and returns, so the refund check below
                    // never runs for it.
                    dialog = new CanalePayDialog.Builder(getActivity())
                            .setOnSelectTypeListener(new CanalePayDialog.Builder.OnQueDingListener() {
                                @Override
                                public void onQueDingListener() {
                                }
                            }).show();
                    return;
                }
                //待发货和待收货点击退款
                if ((status == 2 || status == 3) && refundType == 1) {
                    // A refund is offered only for status 2 or 3 with refundType 1. Any other
                    // combination does nothing.
                    refundOrder(id);
                }
            }

            @Override
            public void onRightButtonClickListener(int status, String id, double totalPrice, int departType, int refundType) {
                // Status 1 stops here. The shipping check below needs status 2 or 3 in any case.
                if (status == 1) {
                    return;
                }
                //待发货和待收货点击发货
                if ((status == 2 || status == 3) && (departType == 2 || departType == 3)) {
                    // Shipping needs status 2 or 3 together with departType 2 or 3.
                    getDepartList(id);
                }
            }
        });
    }

    /**
     * 查询退款金额
     * @param orderId
     */
    private void refundOrder(String orderId) {
        // Asks for page 1 with 20 rows for this order, using type 2. The dialog built from the
        // answer lists only the rows returned.
        EasyHttp.post(getActivity()).api(new RefundOrderApi().setId(orderId).setPageNo(1).setPageSize(20).setType(2).setPlateFormType(2)).request(new OnHttpListener<HttpData<RefundOrderBean>>() {
            @Override
            public void onSucceed(HttpData<RefundOrderBean> result) {
                // No data means no dialog. A failed request also shows nothing, because onFail
                // below is empty.
                if (result.getData() == null) {
                    return;
                }
                List<RefundOrderBean.RowsBean> list = result.getData().getRows();
                // The selection listener captures this builder, so refund can dismiss this same
                // dialog when its request ends.
                RefundORderListDialog.Builder dialog = new RefundORderListDialog.Builder(getActivity(), list);
                dialog.setOnSelectOrderIdListener(new RefundORderListDialog.Builder.OnSelectOrderIdListener() {
                    @Override
                    public void onSelectOrderIdListener(String description, double refundAmount, List<RefundOrderBean.RowsBean> list) {
                        //发起退款
                        refund(orderId, description, refundAmount, list, dialog);
                    }
                });
                dialog.show();
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * 发起退款
     * @param orderId
     * @param description
     * @param refundAmount
     * @param list
     */
    private void refund(String orderId, String description, double refundAmount, List<RefundOrderBean.RowsBean> list, RefundORderListDialog.Builder dialog) {
        // Only checked rows become refund details, and each carries just its row id. If nothing is
        // checked, the request is still sent with an empty detail list.
        List<DetailsBean> orderRefundDetails = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                DetailsBean detailsBean = new DetailsBean();
                detailsBean.setDetailId(list.get(i).getId());
                orderRefundDetails.add(detailsBean);
            }
        }
        // The dialog is dismissed when the refund is taken and on failure.
        EasyHttp.post(getActivity()).api(new OrderRefundApi().setDescription(description).setOrderId(orderId).setRefundAmount(refundAmount).setOrderRefundDetails(orderRefundDetails)).request(new OnHttpListener<HttpData>() {
            @Override
            public void onSucceed(HttpData result) {
                // A refusal arrives here with the server's code and message.
                if (result.getCode() != 1000000) {
                    toast(result.getMessage());
                    // Returning here skips dismiss, so the refund dialog stays open after a
                    // refusal.
                    return;
                }
                // autoRefresh goes through onRefresh, which resets pageNo to 1 before the list
                // reloads.
                smart.autoRefresh();
                toast("退款成功");
                dialog.dismiss();
            }

            @Override
            public void onFail(Exception e) {
                // A failed request closes the dialog, unlike a refusal code.
                toast("退款失败");
                dialog.dismiss();
            }
        });

    }

    /**
     * 查询发货详情
     * @param orderId
     */
    private void getDepartList(String orderId) {
        // Asks for page 1 with 20 rows using type 1, where refundOrder sends type 2. Both answers
        // are read as RefundOrderBean rows.
        EasyHttp.post(getActivity()).api(new QueryOrderArticleListApi().setId(orderId).setPageNo(1).setPageSize(20).setPlateFormType(2).setType(1)).request(new OnHttpListener<HttpData<RefundOrderBean>>() {
            @Override
            public void onSucceed(HttpData<RefundOrderBean> result) {
                if (result.getData() == null) {
                    return;
                }
                List<RefundOrderBean.RowsBean> list = result.getData().getRows();
                List<RefundOrderBean.RowsBean> unshippedRows = new ArrayList<>();
                // Rows whose departType is 1 are left out. For example, rows with departType 1, 2
                // and 3 leave only the last two in the dialog.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getDepartType()!=1){
                        unshippedRows.add(list.get(i));
                    }
                }
                // Kept in a field because orderDepart's callbacks dismiss it once the request
                // ends.
                departDialog = new RefundORderListDialog1.Builder(getActivity(), unshippedRows, "选择要发货的商品");
                departDialog.setOnSelectOrderIdListener(new RefundORderListDialog1.Builder.OnSelectOrderIdListener() {
                    @Override
                    public void onSelectOrderIdListener(double refundAmount, List<RefundOrderBean.RowsBean> list) {
                        // The dialog hands back its row list, and orderDepart sends only the rows
                        // marked checked.
                        orderDepart(list);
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
     * 发货
     * @param list
     */
    private void orderDepart(List<RefundOrderBean.RowsBean> list) {
        // Each checked row is sent with its id and its whole goodsNum as the quantity to ship. If
        // none is checked, the list sent is empty.
        List<DepartBean> articleDepartList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                DepartBean departBean = new DepartBean();
                departBean.setArticleDepartNumber(list.get(i).getGoodsNum());
                departBean.setId(list.get(i).getId());
                articleDepartList.add(departBean);
            }
        }
        EasyHttp.post(getActivity()).api(new OrderDepartApi().setList(articleDepartList)).request(new OnHttpListener<HttpData>() {
            @Override
            public void onSucceed(HttpData result) {
                // A refusal arrives here with the server's code and message.
                if (result.getCode() != 1000000) {
                    toast(result.getMessage());
                    // Returning skips the dismiss, so departDialog stays open after a refused
                    // shipment.
                    return;
                }
                departDialog.dismiss();
                toast("发货成功");
                // The list reloads from page 1 after the dialog has closed.
                smart.autoRefresh();

            }

            @Override
            public void onFail(Exception e) {
                // A failed request also closes the dialog, so shipping has to start again from the
                // right button.
                toast("发货失败,请检查网络链接");
                departDialog.dismiss();
            }
        });
    }

    private void getData(boolean isRefresh, boolean isLoadMore) {
        // Only the first load uses the blocking dialog. Refresh and load-more rely on the layout's
        // own header and footer.
        if (!isRefresh && !isLoadMore) {
            showDialog();
        }
        // Each call sends state -1, the current pageNo and pageSize 20.
        EasyHttp.post(getActivity()).api(new OrderListApi().setOrderState(-1).setPageNo(pageNo).setPageSize(pageSize)).request(new OnHttpListener<HttpData<OrderListBean>>() {
            @Override
            public void onSucceed(HttpData<OrderListBean> result) {
                hideDialog();
                // Both indicators finish before the null check, so a response without data never
                // leaves the header or footer spinning.
                if (isRefresh) {
                    smart.finishRefresh();
                }
                if (isLoadMore) {
                    smart.finishLoadMore();
                }

                if (null == result.getData())
                    return;
                data_all_count = result.getData().getTotal();
                // Recomputed on each response, so a total that changes between pages moves the
                // point where onLoadMore stops.
                all_page_count = (data_all_count - 1) / pageSize + 1;

                List<OrderListBean.RowsBean> list = result.getData().getRows();
                if (isLoadMore) {
                    // A page beyond the reported count is not appended. For example, with pageNo 4
                    // and a new total of 45 (3 pages), the rows are dropped.
                    if (pageNo <= all_page_count)
                        mAdapter.addData(list);
                } else {
                    // The first load and a refresh both replace every row. pageNo is 1 in both
                    // cases.
                    mAdapter.setData(list);
                    // The empty text shows only for an empty first page. Any rows hide it.
                    if (pageNo == 1 && list.size() == 0) {
                        tv_empyt.setVisibility(View.VISIBLE);
                    } else {
                        tv_empyt.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFail(Exception e) {
                // The blocking dialog is hidden on failure just as on success.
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
        // On the last reported page, or before any response while the count is still 0, load-more
        // ends and marks no more data.
        if (pageNo >= all_page_count) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            pageNo += 1;
            getData(false, true);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The reset to 1 makes getData replace the rows. The autoRefresh after a refund or a
        // shipment also arrives here.
        pageNo = 1;
        getData(true, false);
    }
}
