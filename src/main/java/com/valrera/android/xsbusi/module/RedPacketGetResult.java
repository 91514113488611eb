package com.valrera.android.xsbusi.module;

/**
 * "xigua/gate/rewardV1" and "xigua/redpack/info/draw": the claimed amount and the new balance.
 */
public class RedPacketGetResult extends BaseRespBean {
    public Data data;

    public static class Data {
        /**
         * Both text in yuan; an empty balance leaves GameDataService's known one.
         */
        public String amount;
        public String balance;
    }
}
