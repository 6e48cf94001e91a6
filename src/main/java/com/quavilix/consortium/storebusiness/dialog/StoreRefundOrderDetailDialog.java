/*
 * A read-only bottom popup for one refund order. It is filled once in onCreate from the
 * StoreRefundOrderDetailBean passed to the constructor. It sends no requests and is not a
 * LifecycleOwner. Both dismiss and tv_back close it.
 */
package com.quavilix.consortium.storebusiness.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavilix.consortium.storebusiness.net_bean.StoreRefundOrderDetailBean;
import com.jwfy.consortium.R;
import com.lxj.xpopup.core.BottomPopupView;

public class StoreRefundOrderDetailDialog extends BottomPopupView {

    @BindView(R.id.goods_icon)
    ImageView goodsIcon;
    @BindView(R.id.et_name)
    TextView etName;
    @BindView(R.id.et_type)
    TextView tvUnitPrice;
    @BindView(R.id.et_price)
    TextView tvRefundNumber;
    @BindView(R.id.et_stock)
    TextView tvRefundAmount;
    @BindView(R.id.tv_person)
    TextView tvPerson;
    @BindView(R.id.tv_detail)
    TextView tvPhone;
    @BindView(R.id.sure_update)
    TextView sureUpdate;

    /**
     * Held from construction until onCreate reads it. It must be non-null by then, because setData
     * dereferences it without checks.
     */
    private StoreRefundOrderDetailBean orderDetailBean;

    public StoreRefundOrderDetailDialog(@NonNull Context context, StoreRefundOrderDetailBean orderDetailBean) {
        super(context);
        this.orderDetailBean = orderDetailBean;
    }

    @Override
    protected void onCreate() {
        // Binding must come before setData, because setData writes to the bound views.
        super.onCreate();
        ButterKnife.bind(this);
        setData();
    }

    /**
     * Only the first article detail is shown, and get(0) throws if the list is empty. The view ids
     * differ from their contents: et_type shows the unit price, et_price the refund quantity,
     * et_stock the refund amount and tv_detail the consignee phone.
     */
    private void setData() {
        etName.setText(orderDetailBean.getRefundOrderArticleDetails().get(0).getArticleTitle());
        tvUnitPrice.setText("¥" + orderDetailBean.getRefundOrderArticleDetails().get(0).getArticlePrice() + "元");
        // The quantity is shown with an "x" prefix and the amount between "¥" and "元". For
        // example, 2 and 30 show as "x2" and "¥30元".
        tvRefundNumber.setText("x" + orderDetailBean.getRefundArticleNumber());
        tvRefundAmount.setText("¥" + orderDetailBean.getRefundAmount() + "元");
        tvPerson.setText(orderDetailBean.getConsigneeName());
        tvPhone.setText(orderDetailBean.getConsigneePhone());
    }

    /**
     * Both ids share one case, so either view closes the popup the same way.
     */
    @OnClick({R.id.dismiss, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dismiss:
            case R.id.tv_back:
                dismiss();
                break;
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_store_refund_order_detail;
    }
}
