package com.valrera.android.xsbusi.utils;

import android.content.Context;
import android.os.SystemClock;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    private static final long FAST_CLICK_GAP = 500;
    /**
     * Starts one gap in the past, so the first tap is never fast, even right after boot.
     */
    private static long lastClickTime = -FAST_CLICK_GAP;

    /**
     * 0 for text that is no number.
     */
    public static float getFloatValue(String value) {
        try {
            // A null value throws NullPointerException, which also returns 0.
            return Float.parseFloat(value.trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    /**
     * 0 for text that is no whole number.
     */
    public static int getIntValue(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 rounds to nearest, e.g. 10 dp at density 2.75 is 27.5, giving 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * True for a tap less than FAST_CLICK_GAP ms after the last one counted.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A fast tap does not move lastClickTime, so steady rapid taps pass once per gap.
        if (now - lastClickTime < FAST_CLICK_GAP) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isSameDay(long time1, long time2) {
        // Compares in the device's default time zone; a new format per call, as SimpleDateFormat
        // is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(new Date(time1)).equals(format.format(new Date(time2)));
    }

    /**
     * Rounded half up to 2 decimals, e.g. 12.345 gives 12.35.
     */
    public static float formatFloatValue(float value) {
        return round(value).floatValue();
    }

    /**
     * At most 2 decimals and no trailing zeros, e.g. 50.0 gives "50" and 12.5 gives "12.5".
     */
    public static String formatFloatStr(float value) {
        return round(value).stripTrailingZeros().toPlainString();
    }

    private static BigDecimal round(float value) {
        // Float.toString first, so 12.345f rounds as 12.345 and not as its binary value just below
        // it.
        return new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP);
    }
}
