/*
 * Shows a centered order-status popup that closes itself after a three-second countdown. The
 * status given to the constructor picks the caption and the picture. initView then starts a loop:
 * a Runnable posted one second ahead sends message 1 to the Handler, which counts down, updates
 * the label and posts the Runnable again until the count reaches zero. At zero the popup dismisses
 * and tells the optional DismissListener.
 */
package com.quavilix.consortium.storebusiness.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jwfy.consortium.R;
import com.lxj.xpopup.core.CenterPopupView;

public class OperateOrderDialog extends CenterPopupView {
    @BindView(R.id.iv_order_state)
    ImageView ivOrderState;
    @BindView(R.id.order_state)
    TextView orderState;
    @BindView(R.id.order_des)
    TextView orderDes;
    @BindView(R.id.order_time)
    TextView orderTime;
    private DismissListener dismissListener;

    public interface DismissListener {
        void dismiss();
    }

    /**
     * Starts at 3, so the label shows 3, 2 and 1, and the popup dismisses about three seconds
     * after initView.
     */
    private int dismissTime = 3;
    /**
     * The Handler is created with no Looper argument, so it runs on the looper of the thread that
     * builds the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                dismissTime--;
                if (dismissTime == 0) {
                    dismiss();
                    if (dismissListener != null)
                        dismissListener.dismiss();
                } else {
                    setDismissTime();
                    handler.postDelayed(runnable, 1000l);
                }
            }
        }
    };
    private Runnable runnable = () -> handler.sendEmptyMessage(1);
    private int orderStatus;

    public OperateOrderDialog(@NonNull Context context, int status) {
        super(context);
        orderStatus = status;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Status 0 means the goods were picked up and 1 means delivery has started. Any other
        // value keeps the layout's own text and image but still runs the countdown.
        if (orderStatus == 0) {
            orderState.setText("取货成功!");
            orderDes.setText("您的订单已进入待配送 请查看");
            ivOrderState.setImageResource(R.drawable.store_order_detail_qhcg);
        } else if (orderStatus == 1) {
            orderState.setText("开始配送!");
            orderDes.setText("您的订单已开始配送 请实时关注");
            ivOrderState.setImageResource(R.drawable.store_order_detail_ksps);
        }
        setDismissTime();
        handler.postDelayed(runnable, 1000l);
    }

    private void setDismissTime() {
        orderTime.setText(dismissTime + "秒后将自动返回...");
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_order_operate;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
