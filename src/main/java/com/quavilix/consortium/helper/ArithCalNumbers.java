package com.quavilix.consortium.helper;

import java.math.BigDecimal;

/**
 * 精确的价格运算
 */
public final class ArithCalNumbers {

    /**
     * 精确乘法：单价 × 数量
     */
    public static double mul(double price, int amount) {
        // BigDecimal.valueOf keeps the price as written (0.1, not 0.1000000000000000055…).
        return BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(amount)).doubleValue();
    }
}
