package com.valrera.android.xsbusi.utils;

import java.math.BigDecimal;

public class BigDecimalUtil {

    /**
     * a - b without binary rounding, e.g. 300 - 287.7 gives 12.3.
     */
    public static double sub(double a, double b) {
        // valueOf uses the double's shortest text, so 287.7 stays 287.7 rather than its binary
        // value.
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }
}
