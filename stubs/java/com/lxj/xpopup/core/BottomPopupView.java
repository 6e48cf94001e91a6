// Stand-in for XPopup (com.lxj.xpopup), which is not served here: a popup at the bottom of the screen that can be dragged down to dismiss it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

public class BottomPopupView extends BasePopupView {

    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;

    public BottomPopupView(@NonNull Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    int getPopupGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnableDrag()) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getRawY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && ev.getRawY() - mDownY > mTouchSlop && !canScrollUp(this)) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnableDrag()) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getRawY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging || dy > mTouchSlop) {
                    mDragging = true;
                    setTranslationY(Math.max(0, dy));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging && getTranslationY() > getHeight() / 3f) {
                    dismiss();
                } else {
                    animate().translationY(0).setDuration(150).start();
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
