/*
 * Scroller that makes every scroll take the duration, in milliseconds, given at construction,
 * whatever duration the caller asks for.
 */
package com.quavilix.consortium.banner;

import android.content.Context;
import android.widget.Scroller;

/**
 * 改变跳转时间
 *
 */
public class BGABannerScroller extends Scroller {
    /**
     * The constructor always replaces this initial value.
     */
    private int mDuration = 1000;
    public BGABannerScroller(Context context, int duration) {
        super(context);
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is ignored, so page changes started with an explicit duration
        // still use mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
