// Stand-in for XPopup (com.lxj.xpopup), which is not served here: builds and shows a custom popup.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

public final class XPopup {

    private static int sAnimationDuration = 300;

    private XPopup() {}

    /** The show animation's duration (ms) for every popup shown afterwards. */
    public static void setAnimationDuration(int duration) {
        sAnimationDuration = Math.max(0, duration);
    }

    public static int getAnimationDuration() {
        return sAnimationDuration;
    }

    public static class Builder {

        private boolean mEnableDrag = true;
        private PopupAnimation mAnimation;

        public Builder(Context context) {
        }

        /** Bottom popups can be dragged down to dismiss them. */
        public Builder enableDrag(boolean enable) {
            mEnableDrag = enable;
            return this;
        }

        public Builder popupAnimation(PopupAnimation animation) {
            mAnimation = animation;
            return this;
        }

        /** Applies the settings to the popup; call show() on what it returns. */
        public BasePopupView asCustom(BasePopupView popup) {
            popup.setEnableDrag(mEnableDrag);
            popup.setPopupAnimation(mAnimation);
            return popup;
        }
    }
}
