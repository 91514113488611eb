package com.valrera.android.xsbusi.service;

import com.valrera.android.xsbusi.module.TimeConfig;

/**
 * The server's clock: the device clock moved by the difference "base/time" showed. Until then it is
 * the device clock.
 */
public class TimeService extends BaseService<TimeConfig> {

    private long offset;

    @Override
    protected String getRequestAction() {
        return "base/time";
    }

    @Override
    protected void onUpdateConfigSuccess() {
        super.onUpdateConfigSuccess();
        if (config.data != null) {
            // E.g. a server 1000 ms ahead gives offset 1000; later changes to the device clock
            // shift the result too.
            offset = config.data.currentTime - System.currentTimeMillis();
        }
    }

    public long getCurrentTime() {
        return System.currentTimeMillis() + offset;
    }
}
