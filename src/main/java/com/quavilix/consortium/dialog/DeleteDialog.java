/*
 * Shows a cancellable confirmation dialog with two buttons. Cancel simply dismisses it. Confirm
 * calls the OnQueDingListener given through setOnSelectTypeListener and leaves closing the dialog
 * to that listener.
 */
package com.quavilix.consortium.dialog;

import android.app.Activity;
import android.view.View;

import com.quavilix.base.BaseDialog;
import com.jwfy.consortium.R;

public class DeleteDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private OnQueDingListener onSelectTypeListener;

        public Builder(Activity activity) {
            super(activity);
            setContentView(R.layout.delete_dialog);
            setCancelable(true);
            findViewById(R.id.tv_cancle).setOnClickListener(v -> dismiss());

            findViewById(R.id.tv_qued).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the button is clicked, so it only has to be set
                    // before the user taps, not before the constructor runs.
                    onSelectTypeListener.onQueDingListener();
                }
            });
        }

        public Builder setOnSelectTypeListener(OnQueDingListener onSelectTypeListener) {
            this.onSelectTypeListener = onSelectTypeListener;
            return this;
        }

        public interface OnQueDingListener{
            void onQueDingListener();
        }

    }

}
