/*
 * Shows the details of one order. initView reads the order id and prepares the item list, then
 * initData posts a detail request for that id. On success, setData fills the status, address,
 * times, payment and note rows, and the adapter is given the item list. The order state chooses
 * the status texts and whether the delivery-time rows show. The call button dials the phone number
 * that setData saves, so before a successful load it only shows a toast.
 */
package com.quavilix.consortium.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.quavilix.consortium.adapter.OrderDetailAdapter;
import com.quavilix.consortium.bean.java_bean.OrderDetailBean;
import com.quavilix.consortium.bean.net_bean.OrderDetailApi;
import com.quavilix.consortium.common.MyActivity;
import com.quavilix.consortium.helper.DateUtil;
import com.quavilix.consortium.helper.TimeUtils;
import com.quavilix.consortium.widget.NoTouchRecyclerView;
import com.jwfy.consortium.R;

import java.util.List;

/**
 * 我的订单详情
 */
public class OrderListDetailActivity extends MyActivity {

    @BindView(R.id.tv_order_detail_text)
    TextView tvOrderDetailText;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_address)
    TextView tv_user_address;
    @BindView(R.id.tv_user_time)
    TextView tvUserTime;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_order_number_copy)
    TextView tvOrderNumberCopy;
    @BindView(R.id.tv_order_create_time)
    TextView tvOrderCreateTime;
    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;
    @BindView(R.id.tv_delivery_time)
    TextView tvDeliveryTime;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.order_detail_recycler_view)
    NoTouchRecyclerView orderDetailRecyclerView;
    @BindView(R.id.tv_confirm_order)
    TextView tvConfirmOrder;
    @BindView(R.id.tv_call)
    TextView tvCall;
    @BindView(R.id.tv_sum_price)
    TextView tv_sum_price;
    @BindView(R.id.tv_order_state_ti)
    TextView tv_order_state_ti;
    @BindView(R.id.tv_order_state_str)
    TextView tv_order_state_str;
    @BindView(R.id.ll_order_state_bg)
    LinearLayout llOrderStateBg;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    @BindView(R.id.tv_shuom)
    TextView tv_shuom;

    @BindView(R.id.iv_user)
    ImageView ivUser;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back)
    TextView tvBack;

    @BindView(R.id.check_the_logistics)
    TextView checkTheLogistics;
    @BindView(R.id.check_invoice)
    TextView checkInvoice;

    @BindView(R.id.order_number)
    TextView orderNumber;
    @BindView(R.id.order_create_time)
    TextView orderCreateTime;
    @BindView(R.id.delivery_time)
    TextView deliveryTime;
    @BindView(R.id.pay_time)
    TextView payTime;
    @BindView(R.id.pay_type)
    TextView payType;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.shuom)
    TextView shuom;
    /**
     * Holds the item rows; it is created in initRl and filled from the request callback.
     */
    private OrderDetailAdapter mAdapter;
    /**
     * Starts empty and is replaced in initView by the value fetched under order_id; initData sends
     * whatever value it holds.
     */
    private String orderId = "";

    /**
     * Set only by setData from the order's mobile field, so it stays null until a response with
     * data arrives.
     */
    private String phoneNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.order_list_detail_activity;
    }

    @Override
    protected void initView() {
        orderId = getString("order_id");
        tvBack.setText("订单详情");
        initRl();
    }

    private void initRl() {
        mAdapter = new OrderDetailAdapter(getBaseContext());
        orderDetailRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        orderDetailRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The request is tied to this activity through getActivity(), and its result arrives in
        // the listener below.
        EasyHttp.post(getActivity())
                .api(new OrderDetailApi()
                        .setId(orderId))
                .request(new OnHttpListener<OrderDetailBean>() {
                    @Override
                    public void onSucceed(OrderDetailBean detailBean) {
                        // A response without data leaves every view as the layout defines it, and
                        // the adapter receives no list.
                        if (detailBean.getData() != null) {
                            // setData runs before the list check, so the header and state rows
                            // update even when the item list is null.
                            setData(detailBean.getData());
                            //订单详情的集合
                            if (detailBean.getData().getArticleInfoList() != null) {
                                List<OrderDetailBean.DataBean.ArticleInfoListBean> list = detailBean.getData().getArticleInfoList();
                                mAdapter.setData(list);
                            }

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });

    }

    //设置数据
    private void setData(OrderDetailBean.DataBean bean) {

        int orderState = bean.getOrderState();
        phoneNumber = bean.getMobile();
        // State 1 hides the delivery-time rows, states 2 and 3 show them, and states 4 and 5 share
        // the completed texts. Any other value matches no branch, so the status texts and delivery
        // rows keep whatever the layout gives them. The hint lines are fixed strings, not computed
        // from the order's times.
        if (orderState == 1) {
            tv_order_state_str.setText("待付款...");
            tv_order_state_ti.setText("支付剩余时间：23:50:50");
            deliveryTime.setVisibility(View.GONE);
            tvDeliveryTime.setVisibility(View.GONE);
        } else if (orderState == 2) {
            tv_order_state_str.setText("待发货");
            tv_order_state_ti.setText("还剩15天24时自动确认");
            deliveryTime.setVisibility(View.VISIBLE);
            tvDeliveryTime.setVisibility(View.VISIBLE);
        } else if (orderState == 3) {
            tv_order_state_str.setText("待收货");
            tv_order_state_ti.setText("还剩15天24时自动确认");
            deliveryTime.setVisibility(View.VISIBLE);
            tvDeliveryTime.setVisibility(View.VISIBLE);
        } else if (orderState == 4 || orderState == 5) {
            tv_order_state_str.setText("已完成");
            tv_order_state_ti.setText("您的满意是对我们最大的支持");
            deliveryTime.setVisibility(View.GONE);
            tvDeliveryTime.setVisibility(View.GONE);
        }

        if (bean.getAddressQuery() != null) {
            OrderDetailBean.DataBean.AddressQueryBean addressQuery = bean.getAddressQuery();
            // Each address field is written only when it is non-empty, so an empty or null value
            // keeps the text the view already has.
            if (!TextUtils.isEmpty(addressQuery.getConsigneeName())) {
                tvUserName.setText(addressQuery.getConsigneeName());
            }
            if (!TextUtils.isEmpty(addressQuery.getConsigneeAddress())) {
                tv_user_address.setText(addressQuery.getConsigneeAddress());
            }
            if (!TextUtils.isEmpty(addressQuery.getConsigneePhone())) {
                // The consignee phone number is shown in tvUserTime.
                tvUserTime.setText(addressQuery.getConsigneePhone());
            }
        }
        // Concatenating an empty string turns the price into its default string form, with no
        // currency formatting.
        tv_sum_price.setText(bean.getRealityPrice() + "");
        tvOrderNumber.setText(bean.getOrderNumber());
        // All three timestamps use the same year-to-second pattern with Chinese unit characters;
        // creation time goes through TimeUtils and the other two through DateUtil.
        tvOrderCreateTime.setText(TimeUtils.getDate2String(bean.getCreateTime(), "yyyy年MM月dd日 HH时mm分ss秒"));
        tvPayTime.setText(DateUtil.getDateToString(bean.getPayTime(), "yyyy年MM月dd日 HH时mm分ss秒"));
        tvDeliveryTime.setText(DateUtil.getDateToString(bean.getDistributionTime(), "yyyy年MM月dd日 HH时mm分ss秒"));
        // Only pay type 1 gets the first label; every other value, including 0 or an unknown code,
        // shows the second.
        if (bean.getPayType() == 1) {
            tvPayType.setText("微信支付");
        } else {
            tvPayType.setText("支付宝支付");
        }
        String orderRemark = bean.getOrderRemark();
        // An empty remark or description hides both its label and its value with INVISIBLE, which
        // keeps their space in the layout, unlike GONE.
        if (!TextUtils.isEmpty(orderRemark)) {
            tv_remark.setVisibility(View.VISIBLE);
            remark.setVisibility(View.VISIBLE);
            tv_remark.setText(orderRemark);
        } else {
            tv_remark.setVisibility(View.INVISIBLE);
            remark.setVisibility(View.INVISIBLE);
        }
        String description = bean.getDescription();
        if (!TextUtils.isEmpty(description)) {
            tv_shuom.setVisibility(View.VISIBLE);
            shuom.setVisibility(View.VISIBLE);
            tv_shuom.setText(description);
        } else {
            tv_shuom.setVisibility(View.INVISIBLE);
            shuom.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both back views finish the activity through the shared case.
     */
    @OnClick({R.id.iv_back, R.id.tv_back, R.id.tv_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_call:
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phoneNumber);
                    intent.setData(data);
                    startActivity(intent);
                } else {
                    // Shown when no detail has loaded yet or the order has no mobile number.
                    toast("暂无电话号码");
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the @BindView fields and the @OnClick handler to this activity after
        // super.onCreate has returned.
        ButterKnife.bind(this);
    }
}
