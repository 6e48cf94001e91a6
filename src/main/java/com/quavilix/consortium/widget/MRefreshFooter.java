/*
 * A load-more footer for SmartRefreshLayout that shows one image spinning with a rotation
 * animation. The constructor inflates the layout into this LinearLayout and loads the animation
 * once. onStateChanged starts the spin when the state becomes None or PullUpToLoad, and onFinish
 * cancels it if it is still running. onInitialized turns off the host layout's automatic
 * load-more. The drag, release, colour and horizontal-drag callbacks do nothing.
 */
package com.quavilix.consortium.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jwfy.consortium.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class MRefreshFooter extends LinearLayout implements RefreshFooter {

    private ImageView mImage;
    private Animation mAnim;

    public MRefreshFooter(Context context) {
        // Chains to the three-argument constructor with null attributes and a style of 0.
        this(context, null);
    }

    public MRefreshFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the root attaches the layout to the footer, so the returned view
        // is the footer itself and the image is found inside it.
        View inflateLayoutView = View.inflate(context, R.layout.m_refresh_footer, this);
        mImage = inflateLayoutView.findViewById(R.id.iv_refresh_footer);

        mAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_round_rotate);
        // Replaces any interpolator from the animation resource so the rotation runs at a constant
        // speed.
        mAnim.setInterpolator(new LinearInterpolator());
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move together with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Cancels only an animation that has started and not yet ended, then clears it from the
        // image so the image stops rotating.
        if (null != mAnim && mAnim.hasStarted() && !mAnim.hasEnded()) {
            mAnim.cancel();
            mImage.clearAnimation();
        }
        // Returns 0 milliseconds, so the layout adds no delay after loading finishes.
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Any state other than these two leaves the animation as it is.
        switch (newState) {
            case None:
            case PullUpToLoad:
                if (null != mAnim) {
                    mImage.startAnimation(mAnim);
                }
                break;
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        kernel.getRefreshLayout().setEnableAutoLoadMore(false);
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returning false tells the layout that this footer does not show a no-more-data state.
        return false;
    }
}
