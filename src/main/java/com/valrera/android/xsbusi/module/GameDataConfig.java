package com.valrera.android.xsbusi.module;

/**
 * "xigua/user/info": the user's balance in yuan, e.g. "12.30".
 */
public class GameDataConfig extends BaseRespBean {
    public Data data;

    public static class Data {
        /**
         * Text, not a number; GameDataService reads it as 0 when unparseable.
         */
        public String balance;
    }
}
