// Stand-in for TitleBar (com.hjq.bar), which is not served here: what a title bar takes from its style.
package com.hjq.bar.style;

import android.graphics.drawable.Drawable;

public interface ITitleBarStyle {

    Drawable getBackground();

    Drawable getBackIcon();
}
