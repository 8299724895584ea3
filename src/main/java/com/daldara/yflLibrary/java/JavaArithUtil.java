package com.daldara.yflLibrary.java;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for money: every operation goes through BigDecimal of the numbers'
 * decimal text, and results with a scale are rounded half up.
 */
public class JavaArithUtil {

    private static BigDecimal decimal(Number v) {
        return new BigDecimal(String.valueOf(v));
    }

    public static double add(Number v1, Number v2) {
        return decimal(v1).add(decimal(v2)).doubleValue();
    }

    public static double add(Number v1, Number v2, int scale) {
        return decimal(v1).add(decimal(v2)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double sub(Number v1, Number v2, int scale) {
        return decimal(v1).subtract(decimal(v2)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double mul(Number v1, Number v2) {
        return decimal(v1).multiply(decimal(v2)).doubleValue();
    }

    public static double mul(Number v1, Number v2, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException("精确度不能小于0");
        }
        return decimal(v1).multiply(decimal(v2)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double div(Number v1, Number v2, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException("精确度不能小于0");
        }
        return decimal(v1).divide(decimal(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 四舍五入
     */
    public static double fourFive(double v, int scale) {
        return decimal(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double doDouble(double v, int scale) {
        return fourFive(v, scale);
    }

    public static double doDownDouble(double v, int scale) {
        return decimal(v).setScale(scale, RoundingMode.DOWN).doubleValue();
    }

    /**
     * Text that is not a number reads as 0.
     */
    public static double strToDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
