/*
 * Shows a successful payment: the order id, the price and the payment method, read from the values
 * passed as "order_id", "pay_type" and "price". Every button on it simply closes the screen.
 */
package com.quavilix.consortium.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavilix.consortium.common.MyActivity;
import com.jwfy.consortium.R;

public class PaySucceedActivity extends MyActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_wc)
    TextView tvWc;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_successed_activity;
    }

    @Override
    protected void initView() {
        tvBack.setText("支付成功");
        String orderId = getString("order_id");
        int payType = getInt("pay_type");
        double price = getDouble("price");
        tvOrderId.setText("订单号: " + orderId);
        // The double prints with Java's default formatting, e.g. 12.5 shows as "￥12.5" and 10 as
        // "￥10.0".
        tvPrice.setText("￥" + price);
        // pay_type 0 and 1 select the two method labels. Any other value leaves tvPayType with
        // whatever text the layout gives it.
        if (payType == 0) {
            tvPayType.setText("支付方式: 支付宝");
        } else if (payType == 1) {
            tvPayType.setText("支付方式: 微信");
        }
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_back, R.id.tv_back, R.id.tv_wc})
    public void onViewClicked(View view) {
        // All three buttons end the same way. The back arrow, the back text and tv_wc each only
        // call finish().
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_wc:
                finish();
                break;
        }
    }
}
