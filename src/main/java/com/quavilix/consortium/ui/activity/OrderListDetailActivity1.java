/*
 * Shows the details of one order. Its status banner is chosen from three values: the order state
 * in the response, and refundType and departType, which are read with getInt in initView. initData
 * posts the detail request for the order id. When data comes back, setData fills the banner,
 * address, times, payment and notes, and the adapter receives the item list. The delivery-time row
 * stays hidden in every case, and the call button dials the number that setData saved.
 */
package com.quavilix.consortium.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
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

public class OrderListDetailActivity1 extends MyActivity {

    @BindView(R.id.tv_left_text)
    TextView tvLeftText;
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
    AppCompatImageView ivBack;
    private OrderDetailAdapter mAdapter;
    private String orderId = "";

    private String phoneNumber;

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
     * Both start at -1, a value that no branch in setData tests, and are then replaced in initView
     * by the values read under refundType and departType.
     */
    private int refundType = -1;
    private int departType = -1;  // 1已发货2部分发货3未发货

    @Override
    protected int getLayoutId() {
        return R.layout.order_list_detail_activity1;
    }

    @Override
    protected void initView() {
        // The order id and both type values are read before initRl, and setData relies on the two
        // types when the response arrives.
        orderId = getString("order_id");
        refundType = getInt("refundType");
        departType = getInt("departType");
        initRl();
    }

    private void initRl() {
        // Items are listed vertically in the NoTouchRecyclerView, built with the base context.
        mAdapter = new OrderDetailAdapter(getBaseContext());
        orderDetailRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        orderDetailRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        EasyHttp.post(getActivity())
                .api(new OrderDetailApi()
                        .setId(orderId))
                .request(new OnHttpListener<OrderDetailBean>() {
                    @Override
                    public void onSucceed(OrderDetailBean detailBean) {
                        // A response without data updates nothing, so the screen keeps its layout
                        // defaults.
                        if (detailBean.getData() != null) {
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
        // Hidden before the state branches run, so the row stays hidden even when the state
        // matches no branch.
        tvDeliveryTime.setVisibility(View.GONE);
        // State 1 and the other non-completed branches use the dfk_bg background and clear the
        // hint line. Only states 4 and 5 switch to ywc_bg and show a hint text.
        if (orderState == 1) {
            llOrderStateBg.setBackgroundResource(R.drawable.dfk_bg);
            tv_order_state_str.setText("等待用户付款中...");
            tv_order_state_ti.setText("");
            deliveryTime.setVisibility(View.GONE);
            tvDeliveryTime.setVisibility(View.GONE);
        } else if (orderState == 2) {
            // For state 2, the shipping detail matters only when refundType is 2. For example,
            // refundType 2 with departType 2 shows the partial-shipment text, while any other
            // refundType shows the paid, awaiting-shipment text whatever departType is. With
            // refundType 2 and a departType outside 1 to 3, such as the default -1, no text or
            // background is set.
            if (refundType == 2) {
                if (departType == 1) {
                    llOrderStateBg.setBackgroundResource(R.drawable.dfk_bg);
                    tv_order_state_str.setText("已发货...");
                    tv_order_state_ti.setText("");
                    deliveryTime.setVisibility(View.GONE);
                    tvDeliveryTime.setVisibility(View.GONE);
                } else if (departType == 2) {
                    llOrderStateBg.setBackgroundResource(R.drawable.dfk_bg);
                    tv_order_state_str.setText("部分发货...");
                    tv_order_state_ti.setText("");
                    deliveryTime.setVisibility(View.GONE);
                    tvDeliveryTime.setVisibility(View.GONE);
                } else if (departType == 3) {
                    llOrderStateBg.setBackgroundResource(R.drawable.dfk_bg);
                    tv_order_state_str.setText("已付款,等待发货...");
                    tv_order_state_ti.setText("");
                    deliveryTime.setVisibility(View.GONE);
                    tvDeliveryTime.setVisibility(View.GONE);
                }
            } else {
                llOrderStateBg.setBackgroundResource(R.drawable.dfk_bg);
                tv_order_state_str.setText("已付款,等待发货...");
                tv_order_state_ti.setText("");
                deliveryTime.setVisibility(View.GONE);
                tvDeliveryTime.setVisibility(View.GONE);
            }

        } else if (orderState == 3) {
            // State 3 checks departType alone, with no refundType test; a departType outside 1 to
            // 3 leaves the banner as the layout has it.
            if (departType == 1) {
                llOrderStateBg.setBackgroundResource(R.drawable.dfk_bg);
                tv_order_state_str.setText("已发货...");
                tv_order_state_ti.setText("");
                deliveryTime.setVisibility(View.GONE);
                tvDeliveryTime.setVisibility(View.GONE);
            } else if (departType == 2) {
                llOrderStateBg.setBackgroundResource(R.drawable.dfk_bg);
                tv_order_state_str.setText("部分发货...");
                tv_order_state_ti.setText("");
                deliveryTime.setVisibility(View.GONE);
                tvDeliveryTime.setVisibility(View.GONE);
            } else if (departType == 3) {
                llOrderStateBg.setBackgroundResource(R.drawable.dfk_bg);
                tv_order_state_str.setText("已付款,等待发货...");
                tv_order_state_ti.setText("");
                deliveryTime.setVisibility(View.GONE);
                tvDeliveryTime.setVisibility(View.GONE);
            }
        } else if (orderState == 4 || orderState == 5) {
            llOrderStateBg.setBackgroundResource(R.drawable.ywc_bg);
            tv_order_state_str.setText("已完成");
            tv_order_state_ti.setText("您的满意是对我们最大的支持");
            deliveryTime.setVisibility(View.GONE);
            tvDeliveryTime.setVisibility(View.GONE);
        }
        // Address parts are copied only when they are non-empty; an empty or null one leaves the
        // view's existing text.
        if (bean.getAddressQuery() != null) {
            OrderDetailBean.DataBean.AddressQueryBean addressQuery = bean.getAddressQuery();
            if (!TextUtils.isEmpty(addressQuery.getConsigneeName())) {
                tvUserName.setText(addressQuery.getConsigneeName());
            }
            if (!TextUtils.isEmpty(addressQuery.getConsigneeAddress())) {
                tv_user_address.setText(addressQuery.getConsigneeAddress());
            }
            if (!TextUtils.isEmpty(addressQuery.getConsigneePhone())) {
                tvUserTime.setText(addressQuery.getConsigneePhone());
            }
        }
        // The price is converted by string concatenation, so it shows in its default string form
        // with no currency formatting.
        tv_sum_price.setText(bean.getRealityPrice() + "");
        tvOrderNumber.setText(bean.getOrderNumber());
        // Create time is formatted by TimeUtils and pay time by DateUtil, both with the same
        // year-to-second pattern.
        tvOrderCreateTime.setText(TimeUtils.getDate2String(bean.getCreateTime(), "yyyy年MM月dd日 HH时mm分ss秒"));
        tvPayTime.setText(DateUtil.getDateToString(bean.getPayTime(), "yyyy年MM月dd日 HH时mm分ss秒"));
        // The delivery row is hidden for every state.
        tvDeliveryTime.setText(DateUtil.getDateToString(bean.getDistributionTime(), "yyyy年MM月dd日 HH时mm分ss秒"));
        // Pay type 1 selects the first label; any other value, including 0, selects the second.
        if (bean.getPayType() == 1) {
            tvPayType.setText("微信支付");
        } else {
            tvPayType.setText("支付宝支付");
        }

        String orderRemark = bean.getOrderRemark();
        // INVISIBLE rather than GONE keeps the space of an empty remark or description, so the
        // rows below do not shift.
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
     * The back icon and the left text share one case that finishes the activity.
     */
    @OnClick({R.id.iv_back, R.id.tv_left_text, R.id.tv_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_left_text:
                finish();
                break;
            case R.id.tv_call:
                // phoneNumber is null until setData runs, so tapping before the response arrives
                // shows the no-number toast. Otherwise ACTION_DIAL opens the dialer with the
                // number filled in and does not place the call.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phoneNumber);
                    intent.setData(data);
                    startActivity(intent);
                } else {
                    toast("暂无电话号码");
                }
                break;
        }
    }
}
