package com.valrera.android.xsbusi.module;

/**
 * "base/time": the server's time in ms.
 */
public class TimeConfig extends BaseRespBean {
    public Data data;

    public static class Data {
        /**
         * TimeService keeps only its difference from the device clock.
         */
        public long currentTime;
    }
}
