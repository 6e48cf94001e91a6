/*
 * Builds a cancelable dialog that shows the caller's title and body text and reports a tap on its
 * single action view. The constructor inflates the layout and wires the click handler. The
 * listener can therefore be attached afterwards with the chained setter, because the handler reads
 * the field only when the tap happens.
 */
package com.quavilix.consortium.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quavilix.base.BaseDialog;
import com.jwfy.consortium.R;

public class ModifyByAttestationDialog {

    public final static class Builder
            extends BaseDialog.Builder<Builder> {

        private OnSelectTypeListener onSelectTypeListener;

        public Builder(Activity activity, String title, String content) {
            super(activity);

            setContentView(R.layout.select_pay_type1);
            setCancelable(true);
            ((TextView)findViewById(com.quavilix.base.R.id.title)).setText(title);
            ((TextView)findViewById(R.id.tv_content)).setText(content);

            findViewById(R.id.tv_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the listener is checked, so a tap with no listener
                    // attached still dismisses it.
                    dismiss();
                    if (onSelectTypeListener != null) {

                        onSelectTypeListener.onSelectTypeListener();
                        dismiss();
                    }
                }
            });

        }

        public Builder setOnSelectTypeListener(OnSelectTypeListener listener) {
            onSelectTypeListener = listener;
            return this;
        }

        public interface OnSelectTypeListener {

            void onSelectTypeListener();
        }
    }

}
