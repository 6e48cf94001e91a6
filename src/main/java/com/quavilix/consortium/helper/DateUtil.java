/*
 * Formats timestamps and Dates with a pattern in the default locale, and parses pattern text back
 * to a millisecond string.
 */
package com.quavilix.consortium.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public final class DateUtil {

    /**
     * 毫秒时间戳按 pattern 格式化
     */
    public static String getDateToString(long millis, String pattern) {
        // A new SimpleDateFormat is made on each call, so no instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 当前时间（毫秒）
     */
    public static long getCurTimeLong() {
        return System.currentTimeMillis();
    }

    /**
     * Date 按 pattern 格式化
     */
    public static String getDateStr(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 把按 pattern 写成的时间文字转成毫秒时间戳字符串（提交给服务器的格式）；无法解析时返回 ""
     */
    public static String getTime(String text, String pattern) {
        try {
            // parse reads from the start of text, so characters left over after a match are
            // ignored.
            return String.valueOf(new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime());
        } catch (ParseException e) {
            return "";
        }
    }
}
