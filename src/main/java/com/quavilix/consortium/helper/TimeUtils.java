/*
 * Formats a millisecond timestamp with a SimpleDateFormat pattern in the device's default locale
 * and time zone, using a new formatter per call.
 */
package com.quavilix.consortium.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public final class TimeUtils {

    /**
     * 毫秒时间戳按 pattern 格式化
     */
    public static String getDate2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
