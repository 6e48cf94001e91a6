/*
 * Read-only star bar. setRating clamps the value and asks for a redraw. onMeasure asks for a 16dp
 * cell per star. onDraw rebuilds one reused Path per cell as a ten-vertex star and fills it with
 * the on or off colour, depending on the rounded rating.
 */
package com.quavilix.consortium.widget.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 只读的星级评分：画 5 颗星，点亮 rating 颗
 */
public class BaseRatingBar extends View {

    private static final int STARS = 5;
    private static final int COLOR_ON = 0xFFFFB400;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private float mRating;

    public BaseRatingBar(Context context) {
        super(context);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRating(float rating) {
        // Clamps to 0..5, so setRating(7) stores 5 and setRating(-1) stores 0.
        mRating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 16dp per star: at density 2 that is 32 px, giving 160 x 32, which resolveSize
        // may shrink to fit the parent's limits.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The cell edge is the smaller of a fifth of the width and the full height, so stars stay
        // square and in one row. r is the outer radius.
        float cell = Math.min(getWidth() / (float) STARS, getHeight());
        float r = cell / 2;
        for (int i = 0; i < STARS; i++) {
            mStar.reset();
            for (int p = 0; p < 10; p++) {
                // Ten vertices 36° apart, starting at -90° (straight up), alternate between radius
                // r and 0.45r, which gives an upward five-pointed star.
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float radius = p % 2 == 0 ? r : r * 0.45f;
                // Adding cell * i moves star i into its own cell. y is centred at r, so stars sit
                // at the top of a taller view.
                float x = cell * i + r + (float) (radius * Math.cos(angle));
                float y = r + (float) (radius * Math.sin(angle));
                if (p == 0) {
                    mStar.moveTo(x, y);
                } else {
                    mStar.lineTo(x, y);
                }
            }
            mStar.close();
            // Whole stars only: a rating of 3.5 rounds to 4 and lights stars 0 to 3, while 3.4
            // lights three.
            mPaint.setColor(i < Math.round(mRating) ? COLOR_ON : COLOR_OFF);
            canvas.drawPath(mStar, mPaint);
        }
    }
}
