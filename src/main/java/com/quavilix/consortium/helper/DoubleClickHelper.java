package com.quavilix.consortium.helper;

import android.os.SystemClock;

/**
 * 双击判断（如连按两次返回键退出）
 */
public final class DoubleClickHelper {

    /** 两次点击的最大间隔（毫秒） */
    private static final long TIME_WINDOW = 1500;

    /** Starts one window back, so the very first call is never a double click. */
    private static long sLastClickTime = -TIME_WINDOW;

    /**
     * 距上次调用不超过 1.5 秒时返回 true
     */
    public static boolean isOnDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean doubleClick = now - sLastClickTime < TIME_WINDOW;
        sLastClickTime = now;
        return doubleClick;
    }
}
