package com.synelio.common.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 四则运算 加减乘除
 */

public class ArithUtils {

    /**
     * 加法运算
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static double add(double v1, double v2, int scale) {
        // Each operand is rounded HALF_UP to scale before the operation. For example, add(0.125,
        // 0.125, 2) = 0.13 + 0.13 = 0.26. NaN or infinite inputs make the BigDecimal constructor
        // throw.
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.setScale(scale, RoundingMode.HALF_UP).add(b2.setScale(scale, RoundingMode.HALF_UP)).doubleValue();
    }

    /**
     * 减法运算
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double sub(double v1, double v2, int scale) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.setScale(scale, RoundingMode.HALF_UP).subtract(b2.setScale(scale, RoundingMode.HALF_UP)).doubleValue();
    }

    /**
     * 乘法运算
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static double mul(double v1, double v2, int scale) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        // The product is not rounded again. mul(1.25, 1.25, 2) returns 1.5625.
        return b1.setScale(scale, RoundingMode.HALF_UP).multiply(b2.setScale(scale, RoundingMode.HALF_UP)).doubleValue();
    }

    /**
     * @param v1    被除数
     * @param v2    除数
     * @param scale 志精确到小数点以后几位
     * @return 两个参数的商
     * @throws IllegalAccessException 精确度小于0时
     */
    public static double div(double v1, double v2, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException(
                    "精确度不能小于0");
        }
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        // Only the quotient is rounded, not the operands. A v2 of 0 makes divide throw
        // ArithmeticException.
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }

}
