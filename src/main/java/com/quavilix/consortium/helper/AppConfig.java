package com.quavilix.consortium.helper;

import com.jwfy.consortium.BuildConfig;

/**
 * App 配置
 */
public final class AppConfig {

    /**
     * 当前是否为 Debug 模式
     */
    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}
