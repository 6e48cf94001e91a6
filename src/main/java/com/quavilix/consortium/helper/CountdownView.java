package com.quavilix.consortium.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 验证码倒计时按钮
 *
 * <p>start() 后每秒显示剩余秒数，计时中不可点击；结束后恢复原文字并可再次点击</p>
 */
public final class CountdownView extends AppCompatTextView implements Runnable {

    /** 倒计时总秒数 */
    private static final int TOTAL_SECOND = 60;

    private int mCurrentSecond;
    /** The text shown before start(), put back at the end. */
    private CharSequence mRecordText;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开始倒计时
     */
    public void start() {
        if (mRecordText == null) {
            mRecordText = getText();
        }
        // setEnabled rather than setClickable: the login screen toggles clickable by mode.
        setEnabled(false);
        mCurrentSecond = TOTAL_SECOND;
        removeCallbacks(this);
        post(this);
    }

    /**
     * 结束倒计时
     */
    private void stop() {
        removeCallbacks(this);
        if (mRecordText != null) {
            setText(mRecordText);
            mRecordText = null;
        }
        setEnabled(true);
    }

    @Override
    public void run() {
        if (mCurrentSecond == 0) {
            stop();
        } else {
            setText(mCurrentSecond + "秒");
            mCurrentSecond--;
            postDelayed(this, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the count so no callback outlives the screen.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
