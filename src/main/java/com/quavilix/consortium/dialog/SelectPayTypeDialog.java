/*
 * Shows a bottom-anchored payment dialog with the amount and two mutually exclusive options.
 * Tapping an option row updates both check boxes and the stored choice, and the pay button reports
 * that choice. The amount is simply concatenated after the currency sign, so 12.5 shows as "￥12.5"
 * and 10 as "￥10.0".
 */
package com.quavilix.consortium.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilix.base.BaseDialog;
import com.quavilix.base.action.AnimAction;
import com.jwfy.consortium.R;

public class SelectPayTypeDialog {

    public final static class Builder
            extends BaseDialog.Builder<Builder> {


        // 0 = Alipay, 1 = WeChat
        private int payType = 0;

        /**
         * Set after construction through the chained setter. It is read only when the pay button
         * is tapped.
         */
        private OnSelectTypeListener onSelectTypeListener;

        public Builder(Activity activity, double price) {
            super(activity);

            setContentView(R.layout.select_pay_type);
            setAnimStyle(AnimAction.ANIM_BOTTOM);
            setCancelable(true);
            ((TextView)findViewById(R.id.tv_price)).setText("￥" + price);
            CheckBox cb_zfb = findViewById(R.id.cb_zfb);
            CheckBox cb_wx = findViewById(R.id.cb_wx);
            LinearLayout ll_close = findViewById(R.id.ll_close);
            LinearLayout ll_zfb_pay = findViewById(R.id.ll_zfb_pay);
            LinearLayout ll_wx_pay = findViewById(R.id.ll_wx_pay);

            // With no listener attached, the pay button does nothing and the dialog stays open.
            findViewById(R.id.tv_pay).setOnClickListener(view -> {
                if (onSelectTypeListener != null) {

                    onSelectTypeListener.onSelectTypeListener(payType);
                    dismiss();
                }

            });

            // Both boxes are set explicitly so exactly one stays checked, whatever each box's own
            // toggle did first.
            ll_zfb_pay.setOnClickListener(view -> {
                cb_zfb.setChecked(true);
                cb_wx.setChecked(false);

                payType = 0;
            });

            ll_wx_pay.setOnClickListener(view -> {
                cb_zfb.setChecked(false);
                cb_wx.setChecked(true);

                payType = 1;
            });

            // Closes the dialog without calling the listener, so no payment type is reported.
            ll_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

        public Builder setOnSelectTypeListener(OnSelectTypeListener listener) {
            onSelectTypeListener = listener;
            return this;
        }

        public interface OnSelectTypeListener {

            void onSelectTypeListener(int type);
        }
    }

}
