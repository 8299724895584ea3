/*
 * Rounds amounts for payment and returns them as plain doubles.
 */
package cn.gartelix.xiaole.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UtilJava {

    /**
     * The amount to pay: never below 0, rounded half-up to 2 decimals (e.g. -3.2 gives 0, 12.345 gives 12.35).
     */
    public static double getPrice(double price) {
        if (price <= 0) {
            return 0;
        }
        // Double.toString gives the shortest decimal form. new BigDecimal(1.005) would be
        // 1.00499999..., which rounds to 1.00 instead of 1.01.
        return new BigDecimal(Double.toString(price)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
