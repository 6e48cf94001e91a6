/*
 * A FrameLayout subclass that adds no behaviour. Its three constructors only forward their
 * arguments, so it serves in layouts as a distinct container type.
 */
package com.quavilix.consortium.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 状态提示布局（StatusAction 的容器）
 */
public class HintLayout extends FrameLayout {

    public HintLayout(Context context) {
        super(context);
    }

    public HintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
