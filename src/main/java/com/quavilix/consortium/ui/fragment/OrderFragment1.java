/*
 * Shows the signed-in user's orders as a paged list with pull-to-refresh and load-more, and lets
 * the user cancel, refund or pay for each order from its item buttons. Paging state (pageNo,
 * all_page_count) is shared by getData, onRefresh and onLoadMore: each successful page response
 * recomputes the page count, and load-more uses that count to decide whether to ask for another
 * page. Payment goes through payOrder, then submitOrder, then either openZfb (Alipay, result
 * posted back through mHandler) or wxPay (WeChat, result delivered to the listener registered in
 * initView). After a successful payment or refund, smart.autoRefresh() reloads the list from page
 * 1.
 */
package com.quavilix.consortium.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.base.BaseDialog;
import com.quavilix.consortium.adapter.OrderFragmentRecyclerAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.OrderListBean;
import com.quavilix.consortium.bean.java_bean.DetailsBean;
import com.quavilix.consortium.bean.java_bean.PayResult;
import com.quavilix.consortium.bean.java_bean.PayResults;
import com.quavilix.consortium.bean.java_bean.RefundOrderBean;
import com.quavilix.consortium.bean.net_bean.OrderCancleApi;
import com.quavilix.consortium.bean.net_bean.OrderListApi;
import com.quavilix.consortium.bean.net_bean.OrderRefundApi;
import com.quavilix.consortium.bean.net_bean.PayOrderApi;
import com.quavilix.consortium.bean.net_bean.RefundOrderApi;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.dialog.CanalePayDialog;
import com.quavilix.consortium.dialog.RefundORderListDialog;
import com.quavilix.consortium.dialog.SelectPayTypeDialog;
import com.quavilix.consortium.helper.NavigationBarInfo;
import com.quavilix.consortium.helper.WxPayStateListenerManger;
import com.quavilix.consortium.ui.HomeActivity;
import com.quavilix.consortium.ui.activity.OrderListDetailActivity;
import com.quavilix.consortium.ui.activity.PaySucceedActivity;
import com.quavilix.consortium.widget.WrapRecyclerView;
import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hosted by HomeActivity and registered as its own refresh/load-more listener, so the
 * SmartRefreshLayout gestures drive onRefresh and onLoadMore below.
 */
public class OrderFragment1 extends MyFragment<HomeActivity> implements OnRefreshLoadMoreListener{
    @BindView(R.id.recyclerView)
    WrapRecyclerView recyclerView;
    @BindView(R.id.smart)
    SmartRefreshLayout smart;
    @BindView(R.id.ll_linear)
    LinearLayout ll_linear;//底部ll
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;//空view 布局
    /**
     * 1-based page index sent with every list request; reset to 1 on refresh, advanced by
     * onLoadMore and stepped back when a load-more request fails.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private int data_all_count = 0;//总条数
    /**
     * Recomputed from data_all_count on every successful list response and read by onLoadMore to
     * stop paging.
     */
    private int all_page_count = 0;//总页数
    private OrderFragmentRecyclerAdapter mAdapter;
    /**
     * Holds the cancel-confirmation dialog so orderCancle can dismiss it from its network
     * callbacks.
     */
    private BaseDialog dialog;
    /**
     * Price handed to payOrder, kept alongside mOrderId and mPayType, which submitOrder records.
     */
    private double mTotalPrice;//支付价格
    private String mOrderId;
    private int mPayType;


    public static OrderFragment1 newInstance() {
        return new OrderFragment1();
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void initView() {
        int navigationBarHeight = NavigationBarInfo.getNavigationBarHeight(getActivity());
        // Bottom padding equal to the navigation bar height keeps the bottom layout from being
        // drawn underneath the system bar.
        ll_linear.setPadding(0, 0, 0, navigationBarHeight);
        // msgApi must exist before wxPay runs, because wxPay sends its request through it.
        msgApi = WXAPIFactory.createWXAPI(getContext(), APP_ID);
        msgApi.registerApp(APP_ID);
        // WeChat reports its result asynchronously through this listener: 0 counts as success and
        // reloads the list, -1 as failure and -2 as user cancellation; any other code is ignored.
        WxPayStateListenerManger.getInstance().setPayStateListener(payCode -> {
            if (payCode == 0) {
                toast("支付成功");
                // Through onRefresh, so the list shows again from page 1.
                smart.autoRefresh();
            } else if (payCode == -1) {
                toast("支付失败");
            } else if (payCode == -2) {
                toast("取消支付");
            }
        });
        smart.setOnRefreshLoadMoreListener(this);
        initRl();
    }

    /**
     * Creates the adapter and attaches the item callbacks that route each order's buttons to
     * detail, cancel, refund or pay.
     */
    private void initRl() {
        mAdapter = new OrderFragmentRecyclerAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OrderFragmentRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(String id) {
                //跳转到订单详情
                Intent intent = new Intent(getContext(), OrderListDetailActivity.class);
                intent.putExtra("order_id", id);
                startActivity(intent);
            }

            @Override
            public void onLeftButtonClickListener(int orderStatus, String orderId, int position) {
                //取消订单或退款
                if (orderStatus == 1) {
                    // Stored in the field rather than a local so orderCancle's callbacks can close
                    // it once the server answers.
                    dialog = new CanalePayDialog.Builder(getActivity())
                            .setOnSelectTypeListener(new CanalePayDialog.Builder.OnQueDingListener() {
                                @Override
                                public void onQueDingListener() {
                                    // The adapter position captured at click time is the one
                                    // removed later if the cancel succeeds.
                                    orderCancle(orderId, position);
                                }
                            }).show();
                } else if (orderStatus == 2) {
                    refundOrder(orderId);
                }
            }

            @Override
            public void onRightButtonClickListener(int orderStatus, String orderNumber, double
                    totalPrice, String orderId) {
                //支付
                if (orderStatus == 1) {
                    payOrder(orderId, totalPrice);
                }
            }
        });
    }

    /**
     * Fetches the order's refundable line items and shows them in a selection dialog; confirming
     * that dialog calls refund with the user's description, amount and the rows carrying their
     * check state.
     */
    private void refundOrder(String id) {
        EasyHttp.post(getActivity())
                .api(new RefundOrderApi()
                        .setId(id)
                        .setPageNo(1)
                        .setPageSize(20)
                        .setType(2)
                        .setPlateFormType(2)

                ).request(new OnHttpListener<HttpData<RefundOrderBean>>() {
            @Override
            public void onSucceed(HttpData<RefundOrderBean> result) {
                // With no data, no dialog is shown and the user gets no message.
                if (result.getData() == null) {
                    return;
                }
                List<RefundOrderBean.RowsBean> data = result.getData().getRows();
                RefundORderListDialog.Builder refundOrderDialog = new RefundORderListDialog.Builder(getActivity(), data);
                    refundOrderDialog.setOnSelectOrderIdListener(new RefundORderListDialog.Builder.OnSelectOrderIdListener() {
                        @Override
                        public void onSelectOrderIdListener(String description, double refundAmount, List<RefundOrderBean.RowsBean> rows) {

                            // The builder is passed along so refund can close the dialog whether
                            // the request succeeds or fails.
                            refund(id, description, refundAmount, rows, refundOrderDialog);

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
     * Sends a refund request for the checked rows only.
     */
    private void refund(String id, String description, double refundAmount, List<RefundOrderBean.RowsBean> rows, RefundORderListDialog.Builder refundOrderDialog) {
        ArrayList<DetailsBean> details = new ArrayList<>();
        // Example: with three rows of which only the second is checked, details ends up with one
        // DetailsBean holding that row's id.
        for(int i = 0;i<rows.size();i++){
            if(rows.get(i).isCheck()==true){
                DetailsBean detailsBean = new DetailsBean();
                detailsBean.setDetailId(rows.get(i).getId());
                details.add(detailsBean);
            }
        }
        EasyHttp.post(getActivity())
                .api(new OrderRefundApi()
                        .setDescription(description)
                        .setOrderId(id)
                        .setRefundAmount(refundAmount)
                        .setOrderRefundDetails(details))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                            // A refusal arrives here with the server's code and message.
                            if (result.getCode() != 1000000) {
                                toast(result.getMessage());
                                return;
                            }
                            // Reloads from page 1 so the order's changed status shows up in the
                            // list.
                            smart.autoRefresh();
                        toast("退款成功");
                        refundOrderDialog.dismiss();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A network or parse failure also closes the dialog, so the user must
                        // start the refund again.
                        toast("退款失败");
                        refundOrderDialog.dismiss();
                    }
                });
    }

    /**
     * Asks the server to cancel the order and, on the success code, removes its row locally
     * instead of reloading the list.
     */
    private void orderCancle(String id, int position) {
        EasyHttp.post(getActivity())
                .api(new OrderCancleApi()
                        .setId(id))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Any other code closes the dialog silently and leaves the row in place.
                        if (result.getCode() == 1000000) {
                            mAdapter.removeItem(position);
                            // Refreshes the whole list so rows after the removed one are rebound.
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        toast("订单取消失败");
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_fragment1;
    }


    @Override
    protected void initData() {
        getData(false, false);
    }

    /**
     * Loads page pageNo; the two flags tell which indicator to close and whether rows are appended
     * (load-more) or replace the list (initial load or refresh).
     */
    private void getData(boolean isRefresh, boolean isLoadMore) {
        // Only the initial load shows the blocking progress dialog; refresh and load-more rely on
        // the layout's own header and footer.
        if (!isRefresh && !isLoadMore) {
            showDialog();
        }
        EasyHttp.post(getActivity())
                .api(new OrderListApi()
                        .setPageNo(pageNo)
                        .setPageSize(pageSize))
                .request(new OnHttpListener<HttpData<OrderListBean>>() {
                    @Override
                    public void onSucceed(HttpData<OrderListBean> result) {
                        hideDialog();
                        // The refresh and load-more indicators are finished before the null check,
                        // so they never stay spinning on an empty response.
                        if (isRefresh) {
                            smart.finishRefresh();
                        }
                        if (isLoadMore) {
                            smart.finishLoadMore();
                        }
                        if (result.getData() == null) {
                            return;
                        }
                        data_all_count = result.getData().getTotal();
                        // Ceiling division: 45 items at 20 per page gives 44/20 + 1 = 3 pages, 40
                        // gives 39/20 + 1 = 2, and 0 gives -1/20 + 1 = 1, because Java division
                        // truncates toward zero.
                        all_page_count = (data_all_count - 1) / pageSize + 1;

                        List<OrderListBean.RowsBean> rows = result.getData().getRows();
                        if (isLoadMore) {
                            // Rows are appended only while the requested page lies within the
                            // reported page count.
                            if (pageNo <= all_page_count) {
                                mAdapter.addData(rows);
                            }
                        } else {
                            mAdapter.setData(rows);
                            // The empty view is shown only when the first page comes back with no
                            // rows; otherwise the list is visible.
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

    /**
     * Shows the pay-type picker for this order's price; the chosen type is passed on to
     * submitOrder.
     */
    private void payOrder(String id, double totalPrice) {
        mTotalPrice = totalPrice;
        SelectPayTypeDialog.Builder builder = new SelectPayTypeDialog.Builder(getActivity(), totalPrice);
        builder.setOnSelectTypeListener(payType -> {
            submitOrder(payType, id);
        });
        builder.show();
    }

    //支付宝
    private static final int SDK_PAY_FLAG = 1;
    /**
     * handleMessage runs on the thread that created this handler, so openZfb's worker thread hands
     * the Alipay result here before toasting or refreshing the list.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            Log.e("devtag", msg.getData().toString());
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功");
                        smart.autoRefresh();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        toast("取消支付");
                    } else {
                        toast("支付失败");
                    }
                    break;
                }
            }
        }
    };

    /**
     * Takes the order string from the server and starts Alipay on a new thread, because payV2
     * blocks until the user finishes or leaves the payment screen.
     */
    public void openZfb(String resultStr) {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(getActivity());
            Map<String, String> result = alipay.payV2(resultStr, true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // A toast or view update cannot happen on this worker thread, so the result is
            // forwarded to mHandler.
            mHandler.sendMessage(msg);
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //微信
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI msgApi;

    /**
     * Copies the server-supplied signed order fields into a PayReq and hands it to WeChat through
     * msgApi; the outcome arrives later via the listener set in initView.
     */
    private void wxPay(PayResults.DataBean.OrderInfoBean orderInfoBean) {
        Log.e("http", orderInfoBean.getAppid());
        PayReq request = new PayReq();
        request.appId = orderInfoBean.getAppid();
        request.partnerId = orderInfoBean.getPartnerid();
        request.prepayId = orderInfoBean.getPrepayid();
        request.packageValue = orderInfoBean.getPackageX();
        request.nonceStr = orderInfoBean.getNoncestr();
        request.timeStamp = orderInfoBean.getTimestamp();
        request.sign = orderInfoBean.getSign();
        msgApi.sendReq(request);
    }

    /**
     * Records the order and pay type, then asks the server for payment parameters for the chosen
     * channel.
     */
    private void submitOrder(int payType, String orderId) {
        this.mOrderId = orderId;
        mPayType = payType;
        EasyHttp.post(getActivity())
                .api(new PayOrderApi()
                        .setOrderId(orderId)
                        .setPayType(payType)
                )
                .request(new OnHttpListener<PayResults>() {
                    @Override
                    public void onSucceed(PayResults result) {
                        hideDialog();
                        if (result.getData() != null) {
                            // Type 0 goes to Alipay and needs a non-empty order string; any other
                            // type goes to WeChat and needs the order-info object.
                            if (payType == 0) {
                                String zfbInfo = result.getData().getAliOrderInfo();
                                if (TextUtils.isEmpty(zfbInfo)) {
                                    toast("支付失败");
                                    return;
                                }
                                openZfb(zfbInfo);
                            } else {
                                if (result.getData().getOrderInfo() == null) {
                                    toast("支付失败");
                                    return;
                                }
                                PayResults.DataBean.OrderInfoBean orderInfo = result.getData().getOrderInfo();

                                wxPay(orderInfo);
                            }
                        } else {
                            // With no data the server's message is shown instead.
                            toast(result.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // The exception message is shown to the user as is.
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * 支付成功
     */
    private void startPaySuccess() {
        toast("支付成功");
        Intent intent = new Intent(getContext(), PaySucceedActivity.class);
        intent.putExtra("order_id", mOrderId);
        intent.putExtra("price", mTotalPrice);
        intent.putExtra("pay_type", mPayType);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Further pages are requested only while the last response reported pages after the
        // current one. Otherwise the footer is switched to its no-more-data state.
        if (pageNo >= all_page_count) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            // pageNo is advanced before the request; getData's failure path steps it back.
            pageNo++;
            getData(false, true);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts at the first page; getData then replaces the adapter's rows rather than
        // appending.
        pageNo = 1;
        getData(true, false);
    }
}
