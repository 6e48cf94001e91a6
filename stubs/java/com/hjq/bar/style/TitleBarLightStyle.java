// Stand-in for TitleBar (com.hjq.bar), which is not served here: the light style (white bar); subclasses pick the background and back icon.
package com.hjq.bar.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class TitleBarLightStyle implements ITitleBarStyle {

    private final Context mContext;

    public TitleBarLightStyle(Context context) {
        mContext = context;
    }

    @Override
    public Drawable getBackground() {
        return new ColorDrawable(Color.WHITE);
    }

    /** No icon by default; styles supply one. */
    @Override
    public Drawable getBackIcon() {
        return null;
    }

    public int getColor(int resId) {
        return ContextCompat.getColor(mContext, resId);
    }

    public Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(mContext, resId);
    }
}
