package com.valrera.android.xsbusi.module;

import java.util.List;

/**
 * "xigua/init/config": the switches and rules of the red packets and withdraws.
 */
public class InitConfig extends BaseRespBean {
    /**
     * Null until fetched; InitConfigService then reads every switch as off.
     */
    public Data data;

    public static class Data {
        /** On: the server's video flag decides the doubled reward, off: forceCfgs do. */
        public boolean qtsOpen;
        /**
         * Null without a config or when the answer lacks it; check before iterating.
         */
        public List<CombineRule> combineRules;
        /** Merges left before a red packet at which the game shows a tip. */
        public int[] combineTip;
        /**
         * Only consulted while qtsOpen is off; null without a config.
         */
        public List<AdRule> forceCfgs;
        public boolean gdtPopOpen;
        /** How many reward toasts are shown in all. */
        public int rewardTipCount;
        /** Bears a day at 300 yuan and above. */
        public int bearCount;
        /** Bears a day before the 300 yuan withdraw. */
        public int withdrawSecondLimit;
        /** Red packets before the 0.3 yuan withdraw. */
        public int withdrawLimit;
        /** 0: the 0.3 yuan withdraw needs no red packets. */
        public int withdrawMode;
    }
}
