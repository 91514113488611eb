package com.valrera.android.xsbusi.module;

import java.util.List;

/**
 * "xigua/luckdraw/list": the user's lucky-draw entries; warning set means red packets pay 0.01.
 */
public class LuckDrawConfig extends BaseRespBean {
    public Data data;

    public static class Data {
        public boolean warning;
        /**
         * Null without a config; the entries may already be past expiredTime.
         */
        public List<LuckDrawReward> rewardList;
    }
}
