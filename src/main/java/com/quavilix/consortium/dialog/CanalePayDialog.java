package com.quavilix.consortium.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.quavilix.base.BaseDialog;
import com.jwfy.consortium.R;

/**
 * 取消订单的确认框。取消关闭对话框；确定先调用监听器，再关闭对话框。
 */
public class CanalePayDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private OnQueDingListener onSelectTypeListener;

        public Builder(Activity activity) {
            super(activity);
            setContentView(R.layout.canale_pay_dialog);
            setCancelable(true);
            TextView tvCancle = findViewById(R.id.tv_cancle);
            tvCancle.setOnClickListener(v -> dismiss());

            TextView tvQued = findViewById(R.id.tv_qued);
            tvQued.setOnClickListener(v -> {
                onSelectTypeListener.onQueDingListener();
                dismiss();
            });
        }

        public Builder setOnSelectTypeListener(OnQueDingListener onSelectTypeListener) {
            this.onSelectTypeListener = onSelectTypeListener;
            return this;
        }

        public interface OnQueDingListener {
            void onQueDingListener();
        }
    }
}
