package com.dramevio.Ferguson.util;

import java.math.BigDecimal;

/**
 * Celsius / Fahrenheit conversion, rounded half up to the given number of decimals.
 */
public class CFUtils {

    public static double centigrade2Fahrenheit2(double c, int scale) {
        return round(c * 9 / 5 + 32, scale);
    }

    public static double fahrenheit2Centigrade2(double f, int scale) {
        return round((f - 32) * 5 / 9, scale);
    }

    private static double round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
