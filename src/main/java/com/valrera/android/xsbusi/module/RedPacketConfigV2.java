package com.valrera.android.xsbusi.module;

/**
 * "base/tv/config/v4": the red packet settings.
 */
public class RedPacketConfigV2 extends BaseRespBean {
    public Data data;

    /**
     * playTime is in seconds; multiply by 1000 before comparing with ms clocks.
     */
    public static class Data {
        /** The first fullvideo success counts play a full-screen video. */
        public int fullvideo;
        /** Seconds a full-screen video must play for the doubled reward. */
        public int playTime;
        /** Ascending success counts that start each user level. */
        public int[] level;
    }
}
