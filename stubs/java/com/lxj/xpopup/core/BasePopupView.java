// Stand-in for XPopup (com.lxj.xpopup), which is not served here: a popup whose content (the impl layout) is inflated into itself and shown in a Dialog.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

public abstract class BasePopupView extends FrameLayout {

    private Dialog mDialog;
    private boolean mCreated;
    private boolean mEnableDrag = true;
    private PopupAnimation mAnimation;

    public BasePopupView(@NonNull Context context) {
        super(context);
    }

    /** The layout inflated into this popup. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the impl layout is inflated and before the popup is first shown. */
    protected void onCreate() {
    }

    /** A cap on the popup's height in pixels; 0 for none. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Where the popup sits in the window. */
    abstract int getPopupGravity();

    public void setEnableDrag(boolean enable) {
        mEnableDrag = enable;
    }

    boolean isEnableDrag() {
        return mEnableDrag;
    }

    public void setPopupAnimation(PopupAnimation animation) {
        mAnimation = animation;
    }

    public BasePopupView show() {
        if (!mCreated) {
            mCreated = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            for (int i = 0; i < getChildCount(); i++) {
                LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
                if (lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
                    lp.gravity = getPopupGravity();
                }
            }
            onCreate();
        }
        if (mDialog == null) {
            mDialog = new Dialog(getContext());
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mDialog.setCanceledOnTouchOutside(true);
            Window window = mDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(getPopupGravity());
        }
        if (!mDialog.isShowing()) {
            setTranslationY(0);
            mDialog.show();
            animateIn();
        }
        return this;
    }

    private void animateIn() {
        int duration = XPopup.getAnimationDuration();
        if (mAnimation == PopupAnimation.ScaleAlphaFromCenter) {
            setScaleX(0.85f);
            setScaleY(0.85f);
            setAlpha(0f);
            animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(duration).start();
        } else if (getPopupGravity() == Gravity.BOTTOM) {
            setTranslationY(getResources().getDisplayMetrics().heightPixels / 2f);
            animate().translationY(0).setDuration(duration).start();
        } else {
            setAlpha(0f);
            animate().alpha(1f).setDuration(duration).start();
        }
    }

    /**
     * This stub closes the dialog at once with no exit animation, unlike XPopup, which plays the
     * popup's dismiss animation before removing it.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getMaxHeight();
        if (max > 0) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int size = MeasureSpec.getSize(heightMeasureSpec);
            if (mode == MeasureSpec.UNSPECIFIED || size > max) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Whether the view or a visible descendant can still scroll towards its top. */
    static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == VISIBLE && canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
