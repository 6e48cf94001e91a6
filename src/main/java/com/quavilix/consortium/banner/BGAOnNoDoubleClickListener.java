/*
 * Click listener that passes a click on to onNoDoubleClick only when more than the throttle
 * interval, 1000 ms by default, has passed since the last click that was passed on.
 */
package com.quavilix.consortium.banner;

import android.view.View;

/**
 * 文件描述：时间限制View的事件监听对象
 */

public abstract class BGAOnNoDoubleClickListener implements View.OnClickListener {

    private int mThrottleFirstTime = 1000;
    private long mLastClickTime = 0;

    public BGAOnNoDoubleClickListener() {

    }

    public BGAOnNoDoubleClickListener(int throttleFirstTime) {
        this.mThrottleFirstTime = throttleFirstTime;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        long ts = currentTime - mLastClickTime;
        // Ignored clicks do not restart the interval: with 1000 ms, clicks 600 and 1001 ms after a
        // passed click give one more call, at 1001. The first click passes because mLastClickTime
        // starts at 0.
        if (ts > mThrottleFirstTime) {
            mLastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
