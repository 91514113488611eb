package com.valrera.android.xsbusi;

import com.valrera.android.xsbusi.service.TimeService;

public class XSSdk {

    /**
     * The SDK's clock in ms, set by the server's time.
     */
    public static long getCurrentTime() {
        // expiredTime values are on this clock, so compare them with this rather than the device
        // time.
        return ServiceManager.getService(TimeService.class).getCurrentTime();
    }
}
