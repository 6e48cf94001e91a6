package com.quavilix.consortium.helper;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * 底部导航栏信息
 */
public final class NavigationBarInfo {

    /**
     * 导航栏高度（px），没有导航栏时为 0
     */
    public static int getNavigationBarHeight(Activity activity) {
        // The real height minus the height left to the app is what a bottom navigation bar takes.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }
}
