/*
 * A ViewPager that ignores touch: it neither intercepts nor consumes events. Swiping does nothing,
 * and pages change only through calls such as setCurrentItem.
 */
package com.quavilix.consortium.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不能滑动的 ViewPager：只由代码切换页面
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapter's page count, 0 without an adapter.
     */
    public int getCount() {
        // Reads the count through the adapter on each call, so it follows later changes to the
        // data.
        return getAdapter() != null ? getAdapter().getCount() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves the pages' own children able to get taps.
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
