/*
 * Builds the app's dialogs. A Builder inflates the content view at once and collects the
 * cancelable, animation and gravity settings. It creates a single BaseDialog on the first show()
 * and applies the window gravity, size and animation at that point. Later show() calls reuse that
 * dialog, so a content view, animation or gravity set after the first show does not reach it. Only
 * setCancelable also updates a live dialog. The builder also gives the action interfaces its
 * context, the Activity beneath that context and a lifecycle registry.
 */
package com.quavilix.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.quavilix.base.action.AnimAction;
import com.quavilix.base.action.ClickAction;
import com.quavilix.base.action.ContextAction;

/**
 * 对话框基类，由 {@link Builder} 创建
 */
public class BaseDialog extends AppCompatDialog implements AnimAction {

    public BaseDialog(Context context) {
        // Every dialog uses the BaseDialogStyle theme.
        super(context, R.style.BaseDialogStyle);
    }

    /**
     * 对话框构建器：先 setContentView，随后即可 findViewById；show() 首次调用时才创建对话框
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements LifecycleOwner, ContextAction, ClickAction {

        private final Context mContext;
        /**
         * Subclasses may replace getLifecycle() with their own registry, so nothing here calls it.
         */
        private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);
        private BaseDialog mDialog;
        private View mContentView;
        private boolean mCancelable = true;
        private int mAnimStyle;
        /**
         * 0 = not set: bottom for ANIM_BOTTOM, otherwise centred.
         */
        private int mGravity;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Inflates at once, so findViewById works right after, before the dialog exists.
         */
        public B setContentView(@LayoutRes int id) {
            // The spare FrameLayout parent lets the root's layout params be resolved without
            // attaching the view anywhere.
            mContentView = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            // Before the first show only the field is stored, and show() applies it. Here
            // setCanceledOnTouchOutside is left as it was.
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setAnimStyle(int id) {
            mAnimStyle = id;
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        @Override
        public <V extends View> V findViewById(@IdRes int id) {
            // mContentView is null until setContentView runs, so calling this earlier throws a
            // NullPointerException.
            return mContentView.findViewById(id);
        }

        /**
         * Creates the dialog on the first call; later calls show the same dialog again.
         */
        public BaseDialog show() {
            if (mDialog == null) {
                mDialog = new BaseDialog(mContext);
                mDialog.setContentView(mContentView);
                mDialog.setCancelable(mCancelable);
                // A tap outside the dialog cancels it under the same rule as the back key.
                mDialog.setCanceledOnTouchOutside(mCancelable);
                Window window = mDialog.getWindow();
                if (window != null) {
                    // Example: with gravity unset and mAnimStyle == ANIM_BOTTOM, the result is
                    // Gravity.BOTTOM. With setGravity(Gravity.TOP), TOP wins over the animation.
                    int gravity = mGravity != 0 ? mGravity : (mAnimStyle == ANIM_BOTTOM ? Gravity.BOTTOM : Gravity.CENTER);
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.gravity = gravity;
                    // Only a bottom dialog takes the full screen width. A TOP or CENTER dialog
                    // wraps its content.
                    params.width = gravity == Gravity.BOTTOM ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // With 0 the theme's window animation stays.
                    if (mAnimStyle != 0) {
                        params.windowAnimations = mAnimStyle;
                    }
                    // setAttributes pushes the edited params back to the window.
                    window.setAttributes(params);
                }
            }
            // This runs on every call, so show() after dismiss() reopens the same dialog with its
            // first view.
            mDialog.show();
            return mDialog;
        }

        /**
         * No-op when the dialog was never shown or is already gone.
         */
        public void dismiss() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        public Activity getActivity() {
            Context context = mContext;
            // Peels off ContextWrapper layers until an Activity turns up. A ContextThemeWrapper
            // around an Activity yields that Activity. An Application context unwraps to a base
            // that is not a wrapper, so the result is null.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return mLifecycle;
        }
    }
}
