// Stand-in for ToastUtils (com.hjq.toast), which is not served here: decides whether a toast is shown.
package com.hjq.toast;

import android.text.TextUtils;
import android.widget.Toast;

public class ToastInterceptor {

    /** Returns true to stop the toast; by default empty texts are stopped. */
    public boolean intercept(Toast toast, CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
