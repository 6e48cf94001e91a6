/*
 * Shows a paged list of orders in state 1 with pull-to-refresh and load-more, and lets the user
 * open, cancel or pay for an order. getData fetches one page at a time, and pageNo and
 * all_page_count, shared with the refresh callbacks, decide whether a page replaces or extends the
 * adapter's rows. Paying goes from an item's right button through a pay type dialog to
 * submitOrder, which asks the server for payment parameters and hands them to Alipay or WeChat.
 * Alipay results come back through mHandler and WeChat results through the singleton pay state
 * listener, and a success in either path reloads the list from page 1.
 */
package com.quavilix.consortium.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.base.BaseDialog;
import com.quavilix.consortium.adapter.OrderFragmentRecyclerAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.OrderListBean;
import com.quavilix.consortium.bean.java_bean.PayResult;
import com.quavilix.consortium.bean.java_bean.PayResults;
import com.quavilix.consortium.bean.net_bean.OrderCancleApi;
import com.quavilix.consortium.bean.net_bean.OrderListApi;
import com.quavilix.consortium.bean.net_bean.PayOrderApi;
import com.quavilix.consortium.common.MyFragment;
import com.quavilix.consortium.dialog.CanalePayDialog;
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

import java.util.List;
import java.util.Map;

public class OrderFragment2 extends MyFragment<HomeActivity> implements OnRefreshLoadMoreListener {
    @BindView(R.id.smart)
    SmartRefreshLayout smart;
    @BindView(R.id.recyclerView)
    WrapRecyclerView recyclerView;
    /**
     * 1-based page number: onRefresh resets it to 1, onLoadMore advances it, and a failed
     * load-more steps it back.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Total row count from the last reply, used only to derive all_page_count.
     */
    private int data_all_count = 0;
    /**
     * Stays 0 until the first successful reply, so onLoadMore reports no more data before then.
     */
    private int all_page_count = 0;
    private OrderFragmentRecyclerAdapter mAdapter;
    @BindView(R.id.ll_linear)
    LinearLayout ll_linear;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    /**
     * Value of Message.what that marks an Alipay result; openZfb sets it and mHandler switches on
     * it.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created and registered in initView; wxPay sends its requests through it, so payment needs
     * initView to have run.
     */
    private IWXAPI msgApi;
    /**
     * mOrderId, mTotalPrice and mPayType keep the last payment attempt for startPaySuccess;
     * payOrder sets the price and submitOrder sets the other two.
     */
    private String mOrderId;
    private double mTotalPrice;
    private int mPayType;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static OrderFragment2 newInstance() {
        return new OrderFragment2();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.order_fragment2;
    }

    @Override
    protected void initView() {
        // Bottom padding equal to the navigation bar height keeps the last rows of the list above
        // the bar.
        int navigationBarHeight = NavigationBarInfo.getNavigationBarHeight(getActivity());
        ll_linear.setPadding(0, 0, 0, navigationBarHeight);
        msgApi = WXAPIFactory.createWXAPI(getContext(), APP_ID);
        msgApi.registerApp(APP_ID);
        // Only state 0 reloads the list, from page 1 through onRefresh. -1 and -2 just show a
        // toast, and any other value is ignored.
        WxPayStateListenerManger.getInstance().setPayStateListener(state -> {
            if (state == 0) {
                toast("支付成功");
                smart.autoRefresh();
            } else if (state == -1) {
                toast("支付失败");
            } else if (state == -2) {
                toast("取消支付");
            }
        });
        // The fragment itself receives pull-to-refresh and load-more, through onRefresh and
        // onLoadMore.
        smart.setOnRefreshLoadMoreListener(this);
        initRl();
    }

    /**
     * Creates the adapter that the callbacks of initData's first getData write into. Item taps
     * open the detail screen with the order id, a left button with state 1 asks to cancel, and the
     * right button starts payment.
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
                //orderState=1为取消订单
                if (orderState == 1) {
                    // Kept in the field so orderCancle's callbacks can dismiss it once the server
                    // answers.
                    dialog = new CanalePayDialog.Builder(getActivity())
                            .setOnSelectTypeListener(new CanalePayDialog.Builder.OnQueDingListener() {
                                @Override
                                public void onQueDingListener() {
                                    orderCancle(orderId, position);
                                }
                            })
                            .show();
                }


            }

            @Override
            public void onRightButtonClickListener(int index, String id, double price, String orderId) {
                payOrder(index, orderId, price);
            }
        });
    }

    /**
     * Last cancel dialog shown; orderCancle closes it on both success and failure, and its null
     * checks cover a call before any dialog exists.
     */
    private BaseDialog dialog;

    /**
     * Posts the cancel request, then removes the row at the adapter position captured when the
     * button was tapped, but only when the reply code is 1000000; any other code just closes the
     * dialog, with no message and no change to the list.
     */
    private void orderCancle(String id, int position) {
        EasyHttp.post(getActivity())
                .api(new OrderCancleApi().setId(id))
                .request(new OnHttpListener<HttpData>() {

                    @Override
                    public void onSucceed(HttpData data) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (data.getCode() == 1000000) {
                            mAdapter.removeItem(position);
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

    /**
     * Index 1 is the only value that opens the pay type dialog; any other value shows the failure
     * toast and stops. The chosen pay type and the order id then go to submitOrder.
     */
    private void payOrder(int index, String orderId, double totalPrice) {
        if (index != 1) {
            toast("支付失败");
            return;
        }
        // Stored before the dialog opens so startPaySuccess can pass the amount on.
        mTotalPrice = totalPrice;
        SelectPayTypeDialog.Builder builder = new SelectPayTypeDialog.Builder(getActivity(), totalPrice);
        builder.setOnSelectTypeListener(new SelectPayTypeDialog.Builder.OnSelectTypeListener() {
            @Override
            public void onSelectTypeListener(int payType) {
                submitOrder(payType, orderId);
            }
        });
        builder.show();
    }

    @Override
    protected void initData() {
        // Both flags false marks the first load, which shows the blocking dialog instead of a
        // refresh header.
        getData(false, false);
    }

    /**
     * isRefresh and isLoadMore say which SmartRefreshLayout indicator to finish when the reply
     * arrives, and with both false the loading dialog is used instead. The request always asks for
     * state 1 orders at the current pageNo.
     */
    private void getData(boolean isRefresh, boolean isLoadMore) {
        if (!isRefresh && !isLoadMore) {
            showDialog();
        }
        EasyHttp.post(getActivity())
                .api(new OrderListApi().setOrderState(1).setPageNo(pageNo).setPageSize(pageSize))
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
                        // With no body the indicators are already stopped, but the list, page
                        // count and empty view keep their previous state.
                        if (data.getData() == null) {
                            return;
                        }
                        data_all_count = data.getData().getTotal();
                        // Ceiling division: a total of 45 gives 44 / 20 + 1 = 3 pages, 40 gives 2,
                        // and 0 gives -1 / 20 + 1 = 1 because Java integer division truncates
                        // toward zero.
                        all_page_count = (data_all_count - 1) / pageSize + 1;
                        List<OrderListBean.RowsBean> rows = data.getData().getRows();
                        if (isLoadMore) {
                            // Rows for a page past the reported page count are dropped.
                            if (pageNo <= all_page_count) {
                                mAdapter.addData(rows);
                            }
                        } else {
                            // A first load or refresh replaces the rows, which is why onRefresh
                            // sets pageNo to 1 first.
                            mAdapter.setData(rows);

                        }
                        // The empty view shows only when page 1 came back with no rows. This check
                        // also runs after a load-more, where pageNo is above 1, so the list stays
                        // visible.
                        if (pageNo == 1 && rows.size() == 0) {
                            ll_empty.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            ll_empty.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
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
    //支付
    private void submitOrder(int payType, String orderId) {
        // Saved here for startPaySuccess, together with the price from payOrder.
        mOrderId = orderId;
        mPayType = payType;
        EasyHttp.post(getActivity())
                .api(new PayOrderApi().setOrderId(orderId).setPayType(payType))
                .request(new OnHttpListener<PayResults>() {

                    @Override
                    public void onSucceed(PayResults data) {
                        hideDialog();
                        if (data.getData() != null) {
                            // Pay type 0 takes the Alipay order string; any other value is treated
                            // as WeChat and needs the orderInfo block.
                            if (payType == 0) {
                                String aliOrderInfo = data.getData().getAliOrderInfo();
                                if (TextUtils.isEmpty(aliOrderInfo)) {
                                    toast("支付失败");
                                    return;
                                }
                                openZfb(aliOrderInfo);
                            } else {
                                if (data.getData().getOrderInfo() == null) {
                                    toast("支付失败");
                                    return;
                                }
                                PayResults.DataBean.OrderInfoBean orderInfo = data.getData().getOrderInfo();
                                wxPay(orderInfo);
                            }

                        } else {
                            // A reply without data shows the server's own message instead of the
                            // fixed failure text.
                            toast(data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // Shows the exception's own message rather than a fixed text.
                        toast(e.getMessage());
                    }
                });
    }

    /**
     * The Alipay SDK's payV2 runs on a new thread. Its result map is wrapped in a Message whose
     * what is SDK_PAY_FLAG and posted to mHandler, which handles it on the handler's own thread.
     */
    public void openZfb(String aliOrderInfo) {
        Runnable payRunnable = () -> {
            PayTask aliPay = new PayTask(getActivity());
            Map<String, String> result = aliPay.payV2(aliOrderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Copies the server's prepay fields one to one into a PayReq and sends it through msgApi.
     * Nothing is awaited here; this fragment reacts to the outcome only in the pay state listener
     * set in initView.
     */
    private void wxPay(PayResults.DataBean.OrderInfoBean data) {
        Log.e("http", data.getAppid());
        PayReq request = new PayReq();
        request.appId = data.getAppid();
        request.partnerId = data.getPartnerid();
        request.prepayId = data.getPrepayid();
        request.packageValue = data.getPackageX();
        request.nonceStr = data.getNoncestr();
        request.timeStamp = data.getTimestamp();
        request.sign = data.getSign();
        msgApi.sendReq(request);
    }

    /**
     * A Handler built without a Looper argument is bound to the thread that creates the fragment,
     * so the toasts and autoRefresh below run there and not on the payment thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            Log.e("order_pay", msg.getData().toString());
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // 9000 reloads the list from page 1 and 6001 is shown as a cancel; every other
                    // status is reported as failure.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("支付成功");
                        smart.autoRefresh();
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        toast("取消支付");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        toast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Opens the pay success screen with the order id, amount and pay type saved by payOrder and
     * submitOrder, then calls finish. Those fields must be set before this runs.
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
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // On the last reported page (or before any response) the footer switches to no more data.
        if (pageNo >= all_page_count) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            // pageNo advances before the request, and getData's failure path moves it back.
            pageNo++;
            getData(false, true);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting pageNo first makes getData request page 1 and replace the rows rather than
        // append to them.
        pageNo = 1;
        getData(true, false);
    }


}
