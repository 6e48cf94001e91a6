/*
 * Formats numbers as decimal strings through one shared static DecimalFormat. Every overload ends
 * in format(mode, pattern, double) or format(mode, pattern, BigDecimal). Double inputs go straight
 * to DecimalFormat, while float and String inputs are first turned into a BigDecimal from their
 * text form. Each call sets both the rounding mode and the pattern before formatting, so no
 * setting carries over from an earlier call. Overloads that take no mode use DOWN, which
 * truncates, and the two-digit helpers use "#0.00".
 */
package com.quavilix.consortium.widget;

import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 详情参考 {@link BigDecimal}
 * <hr/>
 * <code>
 * <p>
 * 以下 8 个 ROUND_XXX 实际上已被废弃，等同于 {@link RoundingMode#UP}、{@link RoundingMode#DOWN}、等
 * <p>
 * + BigDecimal.ROUND_UP            即 {@link RoundingMode#UP}
 * + BigDecimal.ROUND_DOWN          即 {@link RoundingMode#DOWN}
 * + BigDecimal.ROUND_CEILING       即 {@link RoundingMode#CEILING}
 * + BigDecimal.ROUND_FLOOR         即 {@link RoundingMode#FLOOR}
 * + BigDecimal.ROUND_HALF_UP       即 {@link RoundingMode#HALF_UP}
 * + BigDecimal.ROUND_HALF_DOWN     即 {@link RoundingMode#HALF_DOWN}
 * + BigDecimal.ROUND_HALF_EVEN     即 {@link RoundingMode#HALF_EVEN}
 * + BigDecimal.ROUND_UNNECESSARY   即 {@link RoundingMode#UNNECESSARY}
 * <p>
 * <p>
 * 保留两位小数
 * <p>
 * + RoundingMode.UP
 * -- 当保留位数之后即舍去的位为 0 时，不进位，即小数点后第 3 位为 0 时，不进位
 * -- 当保留位数之后即舍去的位不为 0 时，进位，即小数点后第 3 位不为 0 时，进位
 * -- e.g.
 * -- --> 1.000   → 1.00
 * -- --> 1.001   → 1.01
 * -- --> 1.005   → 1.01
 * -- --> 1.010   → 1.01
 * -- --> 1.015   → 1.02
 * <p>
 * + RoundingMode.DOWN
 * -- 无论如何都舍去
 * -- e.g.
 * -- --> 1.001   → 1.00
 * -- --> 1.005   → 1.00
 * -- --> 1.010   → 1.01
 * -- --> 1.015   → 1.01
 * <p>
 * + RoundingMode.HALF_UP
 * -- 四舍五入：舍去部分大于等于 0.005 时进位，否则舍去
 * -- e.g.
 * -- --> 1.000   → 1.00
 * -- --> 1.001~1.004  →  1.00
 * -- --> 1.005   → 1.01
 * -- --> 1.006~1.009   →  1.01
 * -- --> 1.010   → 1.01
 * -- --> 1.011~1.014   →  1.01
 * -- --> 1.015   → 1.02
 * </code>
 * <hr/>
 */
public class Formatter {

    /**
     * One instance shared by all calls. Its rounding mode and pattern are overwritten on every
     * format call.
     */
    private static final DecimalFormat FORMATTER = new DecimalFormat();

    /**
     * Always prints at least one integer digit and exactly two decimals, for example 5 → "5.00"
     * and 0.5 → "0.50".
     */
    public static final String PATTERN_TWO_DIGITS = "#0.00";

    public static String format(RoundingMode mode, String pattern, double number) {
        FORMATTER.setRoundingMode(mode);
        FORMATTER.applyPattern(pattern);
        String formatted = FORMATTER.format(number);
        // Writes each input and its result at debug level under the tag "DecimalFormat".
        Log.d("DecimalFormat", "before: " + number + ", formatted: " + formatted);
        return formatted;
    }

    public static String format(RoundingMode mode, String pattern, BigDecimal number) {
        FORMATTER.setRoundingMode(mode);
        FORMATTER.applyPattern(pattern);
        String formatted = FORMATTER.format(number);
        Log.d("DecimalFormat", "before: " + number + ", formatted: " + formatted);
        return formatted;
    }

    public static BigDecimal toBigDecimal(double number) {
        // Going through String.valueOf gives the BigDecimal the double's short decimal text, so
        // 0.1 becomes 0.1 and not the exact binary expansion of the double.
        return new BigDecimal(String.valueOf(number));
    }

    public static BigDecimal toBigDecimal(String number) {
        // Text that is not a valid number makes BigDecimal throw NumberFormatException.
        return new BigDecimal(number);
    }

    public static String down(double number) {
        return down(PATTERN_TWO_DIGITS, number);
    }

    public static String down(String pattern, double number) {
        return format(RoundingMode.DOWN, pattern, number);
    }

    public static String halfUp(double number) {
        return halfUp(PATTERN_TWO_DIGITS, number);
    }

    public static String halfUp(String pattern, double number) {
        return format(RoundingMode.HALF_UP, pattern, number);
    }

    public static String format(RoundingMode mode, String pattern, float number) {
        // The float's own text form is used, so 1.1f stays 1.1 instead of widening to
        // 1.100000023841858.
        return format(mode, pattern, toBigDecimal(String.valueOf(number)));
    }

    public static String format(RoundingMode mode, String pattern, String number) {
        // String.valueOf returns a non-null String as it is. A null String becomes "null", which
        // BigDecimal rejects.
        return format(mode, pattern, toBigDecimal(String.valueOf(number)));
    }

    public static String formatDoubleAndDeleteZero(double obj) {
        // "#0.0#" keeps one to two decimals and truncates with DOWN, for example 2.0 → "2.0", 2.5
        // → "2.5" and 2.349 → "2.34".
        return format("#0.0#", obj);
    }

    public static String format2Digits(double number) {
        // Unlike down(double), this goes through the number's text and BigDecimal, so truncation
        // works on the printed decimal digits.
        return format(RoundingMode.DOWN, PATTERN_TWO_DIGITS, String.valueOf(number));
    }

    public static String format2Digits(float number) {
        return format(RoundingMode.DOWN, PATTERN_TWO_DIGITS, String.valueOf(number));
    }

    public static String format2Digits(String number) {
        return format(RoundingMode.DOWN, PATTERN_TWO_DIGITS, number);
    }

    public static String format(String pattern, double number) {
        // The pattern-only overloads default to RoundingMode.DOWN.
        return format(RoundingMode.DOWN, pattern, number);
    }

    public static String format(String pattern, float number) {
        return format(RoundingMode.DOWN, pattern, number);
    }

    public static String format(String pattern, String number) {
        return format(RoundingMode.DOWN, pattern, number);
    }

}
