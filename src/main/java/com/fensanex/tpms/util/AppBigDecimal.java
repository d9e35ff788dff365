package com.fensanex.tpms.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AppBigDecimal {

    /** Rounds half-up to scale decimal places, on the value's shortest decimal form. */
    public static double round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
