package com.quavilix.base.action;

import com.quavilix.base.R;

/**
 * 动画样式（窗口动画的 style id）
 */
public interface AnimAction {

    /**
     * 从底部滑入滑出
     */
    int ANIM_BOTTOM = R.style.BottomAnimStyle;

    /**
     * 缩放进出
     */
    int ANIM_SCALE = R.style.ScaleAnimStyle;
}
