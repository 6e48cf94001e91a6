/*
 * An AppCompatEditText subclass that adds no behaviour. Each constructor only forwards its
 * arguments to the matching superclass constructor, so every limit on input comes from layout
 * attributes.
 */
package com.quavilix.consortium.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 手机号输入框；输入限制（数字、长度）由布局属性设置
 */
public final class RegexEditText extends AppCompatEditText {

    public RegexEditText(Context context) {
        super(context);
    }

    public RegexEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
