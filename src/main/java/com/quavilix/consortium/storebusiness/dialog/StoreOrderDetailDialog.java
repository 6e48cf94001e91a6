/*
 * A bottom popup that shows one store order, with its consignee, phone, address, goods list and
 * total, and exactly one action button chosen by the order state. Each button posts
 * OperateOrderApi with this order's id and an operate code. On success it notifies RxBus
 * subscribers with a StoreOrderOpData event. For codes 0 and 1 it then opens OperateOrderDialog
 * and closes this popup when that dialog reports its dismissal. For code 2 it toasts the server
 * message and closes at once.
 */
package com.quavilix.consortium.storebusiness.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.quavilix.consortium.bean.HttpData;
import com.quavilix.consortium.bean.rxbus.StoreOrderOpData;
import com.quavilix.consortium.helper.RxBus;
import com.quavilix.consortium.storebusiness.adapter.SjOrderDetailAdapter;
import com.quavilix.consortium.storebusiness.net_bean.OperateOrderApi;
import com.quavilix.consortium.storebusiness.net_bean.StoreOrderDetailBean;
import com.quavilix.consortium.widget.WrapRecyclerView;
import com.jwfy.consortium.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupAnimation;

import java.util.List;

public class StoreOrderDetailDialog extends BottomPopupView implements LifecycleOwner {
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    @BindView(R.id.goods_person)
    TextView goodsPerson;
    @BindView(R.id.goods_phone)
    TextView goodsPhone;
    @BindView(R.id.order_address)
    TextView orderAddress;
    @BindView(R.id.goods_price_total)
    TextView goodsPriceTotal;
    @BindView(R.id.sure_take_delivery)
    TextView sureTakeDelivery;
    @BindView(R.id.sure_take_start)
    TextView sureTakeStart;
    @BindView(R.id.sure_take_already)
    TextView sureTakeAlready;
    @BindView(R.id.recyclerView)
    WrapRecyclerView recyclerView;

    /**
     * The order id is passed in separately from data and is the id sent with every operation.
     */
    private int orderId;
    private StoreOrderDetailBean data;

    public StoreOrderDetailDialog(@NonNull Context context, int orderId, StoreOrderDetailBean data) {
        super(context);
        this.orderId = orderId;
        this.data = data;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);

        // setData runs after binding because it writes to the bound views and attaches the
        // adapter.
        setData();
    }

    @OnClick({R.id.dismiss, R.id.goods_phone, R.id.sure_take_delivery, R.id.sure_take_start, R.id.sure_take_already})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dismiss:
                dismiss();
                break;
            case R.id.goods_phone:
                break;
            case R.id.sure_take_delivery:
                // The three buttons send 0, 1 and 2, the same numbers as the order states under
                // which setData shows each of them.
                operateOrder(0);
                break;
            case R.id.sure_take_start:
                operateOrder(1);
                break;
            case R.id.sure_take_already:
                operateOrder(2);
                break;
        }
    }

    /**
     * The goods list goes to SjOrderDetailAdapter through a LinearLayoutManager. States 0, 1 and 2
     * each show their own button. Any other state shows sureTakeAlready with the
     * bg_myincome_tixian_normal background, and tapping it still sends operate 2.
     */
    private void setData() {
        List<StoreOrderDetailBean.OrderArticleListBean> goodsList = data.getOrderArticleList();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        SjOrderDetailAdapter adapter = new SjOrderDetailAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setData(goodsList);
        goodsPerson.setText(data.getConsigneeName());
        goodsPhone.setText(data.getConsigneePhone());
        goodsPriceTotal.setText("共计:¥ " + data.getSumPrice());
        orderAddress.setText(data.getConsigneeAddress());
        if (data.getOrderState() == 0) {
            sureTakeDelivery.setVisibility(VISIBLE);
            sureTakeStart.setVisibility(GONE);
            sureTakeAlready.setVisibility(GONE);
        } else if (data.getOrderState() == 1) {
            sureTakeDelivery.setVisibility(GONE);
            sureTakeStart.setVisibility(VISIBLE);
            sureTakeAlready.setVisibility(GONE);
        } else if (data.getOrderState() == 2) {
            sureTakeDelivery.setVisibility(GONE);
            sureTakeStart.setVisibility(GONE);
            sureTakeAlready.setVisibility(VISIBLE);
        } else {
            sureTakeDelivery.setVisibility(GONE);
            sureTakeStart.setVisibility(GONE);
            sureTakeAlready.setVisibility(VISIBLE);
            sureTakeAlready.setBackgroundResource(R.drawable.bg_myincome_tixian_normal);
        }
    }

    /**
     * operate is final so that the anonymous callback can read it and choose the follow-up step.
     */
    private void operateOrder(final int operate) {
        EasyHttp.post(this)
                .api(new OperateOrderApi(orderId, operate))
                .request(new OnHttpListener<HttpData<StoreOrderDetailBean>>() {
                    @Override
                    public void onSucceed(HttpData<StoreOrderDetailBean> result) {
                        if (result.getCode() == 1000000) {
                            // The event is posted before either branch, so subscribers hear about
                            // every successful operation, whatever its code.
                            RxBus.getDefault().post(new StoreOrderOpData());
                            if (operate == 0 || operate == 1) {
                                OperateOrderDialog popupView = new OperateOrderDialog(getContext(),
                                        operate);
                                new XPopup.Builder(getContext())
                                        .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                                        .asCustom(popupView)
                                        .show();
                                // The listener is attached after show(). When OperateOrderDialog
                                // calls it, this detail popup closes too, so both popups end
                                // together.
                                popupView.setDismissListener(new OperateOrderDialog.DismissListener() {
                                    @Override
                                    public void dismiss() {
                                        StoreOrderDetailDialog.this.dismiss();
                                    }
                                });
                            } else {
                                ToastUtils.show(result.getMessage());
                                dismiss();
                            }
                        } else {
                            // A non-success code only toasts the message and leaves the popup
                            // open. onFail does nothing.
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_store_order_detail;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }
}
