/*
 * Resource and system-service lookups resolved against the Context from getContext: the same
 * helpers as ContextAction, but without activity launching.
 */
package com.quavilix.base.action;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * 资源Resources类
 */
public interface ResourcesAction {

    Context getContext();

    default Resources getResources() {
        return getContext().getResources();
    }

    default String getString(int id) {
        return getContext().getString(id);
    }

    /**
     * args fill the placeholders of the string resource, so "%s left" with "2" gives "2 left".
     */
    default String getString(int id, Object... args) {
        return getResources().getString(id, args);
    }

    default Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    /**
     * Returns the resolved color as an int, not the resource id that was passed in, and honours
     * the context's theme.
     */
    default int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * 根据类型获取系统服务
     */
    default <S> S getSystemService(Class<S> serviceClass) {
        return ContextCompat.getSystemService(getContext(), serviceClass);
    }
}
