/*
 * Shows three mutually exclusive registration options and reports the chosen one as 0, 1 or 2.
 * Each option row checks its own box, clears the other two and records its index. The confirm view
 * hands the recorded index to the listener and closes the dialog.
 */
package com.quavilix.consortium.dialog;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilix.base.BaseDialog;
import com.jwfy.consortium.R;

public class SelectRegisterTypeDialog {

    public final static class Builder
            extends BaseDialog.Builder<Builder> {


        // 0, 1 or 2, matching the checked option
        private int registerType = 0;

        private OnSelectTypeListener onSelectTypeListener;

        /**
         * Unlike the sibling dialogs, this constructor does not call setCancelable, so cancel
         * behaviour is whatever the base builder defaults to.
         */
        public Builder(Activity activity) {
            super(activity);

            setContentView(R.layout.select_register_dialog);

            LinearLayout ll_zfb_pay = findViewById(R.id.ll_zfb_pay);
            CheckBox cb_zfb = findViewById(R.id.cb_zfb);
            CheckBox cb_wx = findViewById(R.id.cb_wx);
            LinearLayout ll_wx_pay = findViewById(R.id.ll_wx_pay);
            TextView pay = findViewById(R.id.tv_pay);

            CheckBox cb_cj = findViewById(R.id.cb_cj);



            LinearLayout ll_chanhgjia = findViewById(R.id.ll_chanhgjia);

            ll_zfb_pay.setOnClickListener(view -> {
                cb_zfb.setChecked(true);
                cb_wx.setChecked(false);
                cb_cj.setChecked(false);

                registerType = 0;
            });

            ll_wx_pay.setOnClickListener(view -> {
                cb_zfb.setChecked(false);
                cb_wx.setChecked(true);
                cb_cj.setChecked(false);

                registerType = 1;
            });

            // The third row clears the first two boxes and stores 2, which completes the
            // one-checked-at-a-time pattern.
            ll_chanhgjia.setOnClickListener(view -> {
                cb_zfb.setChecked(false);
                cb_wx.setChecked(false);
                cb_cj.setChecked(true);
                registerType = 2;
            });

          // With no listener attached, tapping does nothing and the dialog stays open.
          pay.setOnClickListener(view -> {
            if (onSelectTypeListener != null) {

                onSelectTypeListener.onSelectTypeListener(registerType);
                dismiss();
            }

        });



        }

        public Builder setOnSelectTypeListener(SelectRegisterTypeDialog.Builder.OnSelectTypeListener listener) {
            onSelectTypeListener = listener;
            return this;
        }

        public interface OnSelectTypeListener {

            void onSelectTypeListener(int type);
        }
    }

}
