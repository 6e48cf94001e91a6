/*
 * Default helpers that send resource lookups, activity launches and system-service lookups through
 * the one Context an implementer supplies from getContext. Every method calls getContext again, so
 * it must return a non-null context whenever one of these helpers runs.
 */
package com.quavilix.base.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * 获取上下文接口
 * ！！！尽量不要在容易发生内存泄漏的地方使用此接口 ！！
 */
public interface ContextAction {

    Context getContext();

    default Resources getResources() {
        return getContext().getResources();
    }

    default String getString(int id) {
        return getContext().getString(id);
    }

    /**
     * The string resource is used as a format pattern, so "%d items" with 3 gives "3 items".
     */
    default String getString(int id, Object... formatArgs) {
        return getResources().getString(id, formatArgs);
    }

    default Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    @SuppressWarnings("SameParameterValue")
    @ColorInt
    default int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    default void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(getContext(), cls));
    }

    default void startActivity(Intent intent) {
        // A non-Activity context, such as the application context, cannot start an activity
        // without NEW_TASK, so the flag is added to the caller's own intent object.
        if (!(getContext() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }

    /**
     * 根据类型获取系统服务
     */
    default <S> S getSystemService(Class<S> serviceClass) {
        return ContextCompat.getSystemService(getContext(), serviceClass);
    }
}
