/*
 * Converts dp to pixels with the system display density.
 */
package com.quavilix.consortium.helper;

import android.content.res.Resources;

/**
 * 尺寸换算，按系统屏幕密度
 */
public final class DensityUtil {

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10dp at density 2.75 gives 28px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
