package com.valrera.android.xsbusi.module;

/**
 * "xigua/gate/reportV1" and "xigua/redpack/info/show/v1": the red packet the server offers.
 */
public class RedPacketValue extends BaseRespBean {
    public Data data;

    public static class Data {
        /**
         * Text in yuan; antiTag and videoMultipleTag are ints, not booleans.
         */
        public String amount;
        public int antiTag;
        public int videoMultipleTag;
        public int nextLevelTitleCount;
        public int level;
        public boolean huanChongStatus;
    }
}
