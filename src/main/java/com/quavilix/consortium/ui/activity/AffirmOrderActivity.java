/*
 * Confirms a checkout. It shows the goods from the "jump_data" extra with their totals, loads the
 * default shipping address, and lets the user pick a delivery time and a pay type. Address changes
 * also arrive as UserAddressBean.DataBean events on RxBus; these overwrite the same fields the
 * default-address request fills. submitOrder posts AddOrderApi, and the order id it returns feeds
 * payOrder, whose response goes to the Alipay SDK on a worker thread or to the WeChat SDK. Alipay
 * results come back through mHandler and WeChat results through WxPayStateListenerManger. Both end
 * in startPaySuccess, canclePay or a failure toast.
 */
package com.quavilix.consortium.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.AffirmOrderAdapter;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.java_bean.DefultAddressBean;
import com.quavilix.consortium.bean.java_bean.GoodsBean;
import com.quavilix.consortium.bean.java_bean.GoodsDataBean;
import com.quavilix.consortium.bean.java_bean.PayResult;
import com.quavilix.consortium.bean.java_bean.PayResults;
import com.quavilix.consortium.bean.java_bean.PayBean;
import com.quavilix.consortium.bean.java_bean.UserAddressBean;
import com.quavilix.consortium.bean.net_bean.AddOrderApi;
import com.quavilix.consortium.bean.net_bean.PayOrderApi;
import com.quavilix.consortium.bean.net_bean.QueryDetultAddressApi;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.dialog.SelectPayTypeDialog;
import com.quavilix.consortium.helper.DateUtil;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.helper.SharedPreferencesUtils;
import com.quavilix.consortium.helper.WxPayStateListenerManger;
import com.quavilix.consortium.widget.WrapRecyclerView;
import com.jwfy.consortium.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import jsc.kit.datetimepicker.widget.DateTimePicker;

public class AffirmOrderActivity extends MyActivity {
    /**
     * Passed to both WXAPIFactory.createWXAPI and registerApp in initView before any WeChat
     * request is sent.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_detail_address)
    TextView tv_detail_address;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.iv_icon)
    AppCompatImageView ivIcon;
    @BindView(R.id.wrap_recycler_view)
    WrapRecyclerView wrapRecyclerView;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_settlement)
    TextView tv_settlement;
    @BindView(R.id.tv_goods_count)
    TextView tv_goods_count;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.back)
    AppCompatImageView back;
    /**
     * Lives in the list footer, so it is only set once initRl has added the footer; submitOrder
     * reads its text as the chosen time.
     */
    private TextView tvSelectTime;
    /**
     * Shared by the picker, which formats the chosen date with it, and by submitOrder, which hands
     * the same text and pattern to DateUtil.getTime. Both uses have to keep the same pattern.
     */
    String patternStr = "yyyy年MM月dd日 HH:mm";
    private double totalPrice = 0;
    private int totalCheckedCount = 0;
    private String userName;
    private String mobile;
    /**
     * addressId stays empty until the default-address request or an RxBus event supplies one, and
     * submitOrder will not proceed while it is empty.
     */
    private String address, addressId = "";
    private ArrayList<GoodsBean> selectData;
    private ArrayList<GoodsDataBean> goodsList;
    private int orderType;
    /**
     * Read from SharedPreferencesUtils; the value 3 makes submitOrder send attestedPrice as the
     * sum price.
     */
    private int isAttestation;
    private double attestedPrice = 0;
    /**
     * The sum price chosen in submitOrder just before the order request.
     */
    private double price = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.affirm_order_activty;
    }

    private IWXAPI msgApi;

    @Override
    protected void initView() {
        tvBack.setText("确认订单");
        isAttestation = SharedPreferencesUtils.getIsAttestation(getBaseContext());
        // Each address event replaces name, phone, full address text and addressId at once; the
        // subscription is registered through addDisposable.
        addDisposable(RxBus.getDefault().toFlowable(UserAddressBean.DataBean.class).subscribe(dataBean -> {
            if (dataBean != null) {
                address = dataBean.getAcceptProvince() + dataBean.getAcceptCity() + dataBean.getAcceptDistrict() + dataBean.getAddressDetails();
                userName = dataBean.getAcceptName();
                mobile = dataBean.getAcceptPhone();
                tvUserName.setText(userName);
                tvPhone.setText(mobile);
                tv_detail_address.setText(address);
                addressId = dataBean.getId();
            }
        }));
        msgApi = WXAPIFactory.createWXAPI(getBaseContext(), APP_ID);
        msgApi.registerApp(APP_ID);
        // State 0 goes to startPaySuccess, -1 only shows a failure toast, and -2 shows a cancel
        // toast and calls canclePay; other values do nothing.
        WxPayStateListenerManger.getInstance().setPayStateListener(state -> {
            if (state == 0) {
                startPaySuccess();
            } else if (state == -1) {
                toast("支付失败");
            } else if (state == -2) {
                toast("取消支付");
                canclePay();
            }
        });
        // The "isAttestation" extra is read as the discounted price, not as the state, which comes
        // from preferences above.
        attestedPrice = getDouble("isAttestation");
        // The goods list must be in the extras: the loop below and the adapter both use it.
        selectData = (ArrayList<GoodsBean>) getIntent().getExtras().get("jump_data");
        totalPrice = getDouble("totalPrice");
        totalCheckedCount = getInt("totalCheckedCount");
        orderType = getInt("order_type");
        tv_goods_count.setText("共计" + totalCheckedCount + "件");
        tv_price.setText("￥" + totalPrice);
        tvTotalPrice.setText("共计：￥" + totalPrice);

        // Builds one GoodsDataBean per selected item: the item id becomes a String, the count,
        // factory id (as seller) and price are copied. This list, not selectData, is what
        // AddOrderApi sends.
        goodsList = new ArrayList<>();
        for (int i = 0; i < selectData.size(); i++) {
            GoodsDataBean goodsDataBean = new GoodsDataBean();
            goodsDataBean.setArticleId(selectData.get(i).getItemId() + "");
            goodsDataBean.setArticleNumber(selectData.get(i).getGoods_amount());
            goodsDataBean.setSellersId(selectData.get(i).getFactoryId());
            goodsDataBean.setArticlePrice(selectData.get(i).getArticlePrice());
            goodsList.add(goodsDataBean);
        }
        initRl();
    }


    /**
     * The footer is added before setData, and initFooterview takes tvSelectTime from that footer.
     */
    private void initRl() {
        AffirmOrderAdapter affirmOrderAdapter = new AffirmOrderAdapter(getBaseContext());
        wrapRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        wrapRecyclerView.setAdapter(affirmOrderAdapter);
        View footerView = wrapRecyclerView.addFooterView(R.layout.affirm_order_footer);
        initFooterview(footerView);
        affirmOrderAdapter.setData(selectData);
    }

    private void initFooterview(View view) {
        tvSelectTime = view.findViewById(R.id.tv_select_time);
        tvSelectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTime("配送时间");
            }
        });
    }

    @Override
    protected void initData() {
        getDefultAddress();
    }

    /**
     * Only a response code of 1000000 with non-null data updates the header. A record with both
     * name and phone empty shows a prompt instead and leaves addressId unchanged, so submitOrder
     * still asks for an address. Failures are ignored.
     */
    private void getDefultAddress() {
        EasyHttp
                .post(getActivity())
                .api(new QueryDetultAddressApi())
                .request(new OnHttpListener<HttpData<DefultAddressBean>>() {
                    @Override
                    public void onSucceed(HttpData<DefultAddressBean> result) {
                        if (result.getCode() == 1000000) {
                            if (result.getData() == null) {
                                return;
                            }
                            DefultAddressBean dataBean = result.getData();
                            if (TextUtils.isEmpty(dataBean.getAcceptName()) && TextUtils.isEmpty(dataBean.getAcceptPhone())) {
                                tv_detail_address.setText("请添加收货地址");
                            } else {
                                tvUserName.setText(dataBean.getAcceptName());
                                tvPhone.setText(dataBean.getAcceptPhone());
                                address = dataBean.getAcceptProvince() + dataBean.getAcceptCity() + dataBean.getAcceptDistrict() + dataBean.getAddressDetails();
                                tv_detail_address.setText(address);
                                addressId = dataBean.getId();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.tv_back, R.id.rl_address, R.id.tv_settlement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                finish();
                break;
            // Nothing is read back from UserAddressActivity here; the new address reaches this
            // screen only through the RxBus subscription in initView.
            case R.id.rl_address:
                Intent intent = new Intent(getBaseContext(), UserAddressActivity.class);
                intent.putExtra("jump_type", "AffirmOrderActivity");
                startActivity(intent);
                break;
            case R.id.tv_settlement:
                // The dialog gets totalPrice and reports the chosen type to submitOrder; payOrder
                // treats 0 as Alipay and any other value as WeChat.
                new SelectPayTypeDialog
                        .Builder(getActivity(), totalPrice)
                        .setOnSelectTypeListener(payType -> { submitOrder(payType);})
                        .show();
                break;
            default:
                break;

        }
    }

    /**
     * The time is checked before the address, so with both missing only the time toast shows.
     * showDialog runs only after both checks pass, and every later path either reaches payOrder or
     * calls hideDialog.
     */
    private void submitOrder(int payType) {
        String time = tvSelectTime.getText().toString().trim();
        if (TextUtils.isEmpty(time)) {
            toast("请选择配送时间");
            return;
        }

        // Turns the displayed text back into the form the order request carries, using the same
        // pattern the picker used to write it.
        String selectTime = DateUtil.getTime(time, patternStr);

        if (TextUtils.isEmpty(addressId)) {
            toast("请您选择收货地址");
            return;
        }
        showDialog();

        // When the stored attestation state is 3, attestedPrice is sent as the sum price;
        // otherwise totalPrice is sent. realityPrice is totalPrice either way, so totalPrice 100
        // and attestedPrice 80 give sum 80 and reality 100.
        if(isAttestation==3){
            price=attestedPrice;
        }else {
            price=totalPrice;
        }
        EasyHttp
                .post(getActivity())
                .api(new AddOrderApi().setSumPrice(price).setOrderRemark("").setDistributionTime(selectTime).setAddressId(addressId).setArticleQueryList(goodsList).setOrderType(orderType).setRealityPrice(totalPrice))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData result) {
                        // The returned data is cast to String as the order id; null data ends with
                        // a failure toast and no payment attempt.
                        if (result.getData() != null) {
                            String orderId = (String) result.getData();
                            payOrder(orderId, payType);
                        }else {
                            hideDialog();
                            toast("支付失败");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                        hideDialog();

                    }
                });
    }
    /**
     * Kept for startPaySuccess, which runs later from the Alipay handler or the WeChat listener
     * and passes them to PaySucceedActivity.
     */
    private  String mOrderId;
    private  int mPayType;

    public void payOrder(String orderId, int payType) {
        mOrderId= orderId;
        mPayType = payType;
        EasyHttp
                .post(getActivity())
                .api(new PayOrderApi().setOrderId(orderId).setPayType(payType))
                .request(new OnHttpListener<PayResults>() {
                    @Override
                    public void onSucceed(PayResults result) {
                        // hideDialog runs first, so the progress dialog closes on every success
                        // path, including null data, which returns with no toast.
                        hideDialog();
                        if(result.getData()==null) return;
                        // Type 0 needs a non-empty Alipay order string; every other type uses the
                        // WeChat order info object.
                        if (payType == 0) {
                            String orderInfo = result.getData().getAliOrderInfo();
                            if(TextUtils.isEmpty(orderInfo)){
                                toast("支付失败");
                                return;
                            }
                            openZfb(orderInfo);
                        } else {
                            if(result.getData()==null){
                                toast("支付失败");
                                return;
                            }
                            PayResults.DataBean.OrderInfoBean orderInfo= result.getData().getOrderInfo();
                          wxPay(orderInfo);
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
     * Copies each signed field of the server's OrderInfoBean into a PayReq unchanged and sends it
     * through msgApi. The outcome arrives later through the listener set in initView.
     */
    private void wxPay(PayResults.DataBean.OrderInfoBean orderInfo) {
        Log.e("http", orderInfo.getAppid());
        PayReq request = new PayReq();
        request.appId = orderInfo.getAppid();
        request.partnerId = orderInfo.getPartnerid();
        request.prepayId = orderInfo.getPrepayid();
        request.packageValue = orderInfo.getPackageX();
        request.nonceStr = orderInfo.getNoncestr();
        request.timeStamp = orderInfo.getTimestamp();
        request.sign = orderInfo.getSign();
        msgApi.sendReq(request);
    }

    private static final int SDK_PAY_FLAG = 1;

    /**
     * Receives the Alipay result map posted from payThread. Created with no Looper argument as a
     * field, it binds to the thread building the activity, so toasts and activity starts happen
     * there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e("payDebug", msg.getData().toString());
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        startPaySuccess();

                    } else if(TextUtils.equals(resultStatus, "6001")){
                        // 6001为用户取消支付
                        toast("取消支付");
                        canclePay();
                    }else {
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
     * payV2 blocks until the payment flow ends, so it runs on a new thread, and its result map is
     * posted to mHandler with what set to SDK_PAY_FLAG.
     */
    public void openZfb(String orderInfo) {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(getActivity());
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Passes the order id, totalPrice (even when attestedPrice was sent as the sum price) and the
     * pay type to the success screen.
     */
    private void startPaySuccess() {
        toast("支付成功");
        Intent intent = new Intent(getBaseContext(), PaySucceedActivity.class);
        intent.putExtra("order_id", mOrderId);
        intent.putExtra("price", totalPrice);
        intent.putExtra("pay_type", mPayType);
        startActivity(intent);
        finish();
        // Posted after starting the success screen so the carts, listening for PayBean, refresh.
        RxBus.getDefault().post(new PayBean());
    }

    /**
     * Both cancel paths, Alipay 6001 and WeChat -2, lead here. The order was already created
     * before payment, so the user is sent to OrderActivity rather than back to the cart.
     */
    public void canclePay(){
        startActivity(OrderActivity.class);
        finish();
    }

    /**
     * Builds a picker that runs from now to midnight at the start of 1 January 2030 and starts at
     * the current moment, showing down to minutes.
     */
    private void selectTime(final String title) {
        Date initDate = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, 2030);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        Date maxDate = calendar.getTime();

        DateTimePicker.Builder builder = new DateTimePicker.Builder(getActivity())
                .setTitle(title)
                .setCancelTextColor(getResources().getColor(R.color.color_4a3630))
                .setOkTextColor(getResources().getColor(R.color.color_4a3630))
                .setTitleTextColor(getResources().getColor(R.color.color_333333))
                .setSelectedTextColor(getResources().getColor(R.color.color_4a3630))
                .setKeepLastSelected(true)
                .setShowYMDHMLabel(true)
                .setShowType(DateTimePicker.ShowType.MINUTE);

        DateTimePicker picker = new DateTimePicker(this, new DateTimePicker.ResultHandler() {
            @Override
            public void handle(Date date) {
                // Written with patternStr, so submitOrder can parse this text back with the same
                // pattern.
                String time = DateUtil.getDateStr(date, patternStr);
                tvSelectTime.setText(time);
            }
        }, initDate, maxDate, builder);
        picker.show(initDate);
    }
}
