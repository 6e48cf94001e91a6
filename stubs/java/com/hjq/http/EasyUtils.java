// Stand-in for EasyHttp (com.hjq.http), which is not served here: main-thread posting.
package com.hjq.http;

import android.os.Handler;
import android.os.Looper;

public final class EasyUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private EasyUtils() {}

    /** Runs the task on the main thread (posted, also when called from it). */
    public static void runOnUiThread(Runnable r) {
        HANDLER.post(r);
    }
}
