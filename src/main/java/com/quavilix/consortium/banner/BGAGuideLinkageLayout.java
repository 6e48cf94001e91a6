/*
 * Frame layout that hands each touch event to every child in index order, instead of sending it
 * only to the child under the touch, so overlapping children react to the same gesture together.
 */
package com.quavilix.consortium.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 文件描述： 把触摸事件分发给所有子View
 */
public class BGAGuideLinkageLayout extends FrameLayout {

    public BGAGuideLinkageLayout(Context context) {
        super(context);
    }

    public BGAGuideLinkageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BGAGuideLinkageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The children's return values are ignored, and an exception from one child is caught and
        // printed, so the remaining children still receive the event.
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            try {
                childView.dispatchTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Returning true claims the whole gesture, so this layout keeps receiving the following
        // move and up events even when no child consumed the down event.
        return true;
    }
}
