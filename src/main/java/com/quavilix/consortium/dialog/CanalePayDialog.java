/*
 * Builds a cancelable confirmation dialog whose confirm button calls the listener given to
 * setOnSelectTypeListener().
 */
package com.quavilix.consortium.dialog;

import android.app.Activity;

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
            // Cancel only dismisses; the listener is not told.
            findViewById(R.id.tv_cancle).setOnClickListener(v -> dismiss());

            findViewById(R.id.tv_qued).setOnClickListener(v -> {
                // The listener runs while the dialog is still showing, and only then is the dialog
                // dismissed.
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
