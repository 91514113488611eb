/*
 * Read-only view of the fetched init config: every getter reads one field through data(), while
 * BaseService fetches the action below and keeps the config in DataCenter.
 */
package com.valrera.android.xsbusi.service;

import com.valrera.android.xsbusi.module.AdRule;
import com.valrera.android.xsbusi.module.CombineRule;
import com.valrera.android.xsbusi.module.InitConfig;

import java.util.List;

/**
 * The switches and rules from "xigua/init/config". Without a config every switch is off, every
 * count 0 and every rule list null.
 */
public class InitConfigService extends BaseService<InitConfig> {

    @Override
    protected String getRequestAction() {
        return "xigua/init/config";
    }

    /**
     * Builds a new Data on each call while no config is held, so anything written to it is lost.
     */
    private InitConfig.Data data() {
        return config != null && config.data != null ? config.data : new InitConfig.Data();
    }

    public boolean isQtsOpen() {
        return data().qtsOpen;
    }

    /**
     * May be null, here and in getCombineTip and getForceCfgs, so callers must check before
     * iterating.
     */
    public List<CombineRule> getCombineRules() {
        return data().combineRules;
    }

    public int[] getCombineTip() {
        return data().combineTip;
    }

    public List<AdRule> getForceCfgs() {
        return data().forceCfgs;
    }

    public boolean isGDTPopOpen() {
        return data().gdtPopOpen;
    }

    public int getRewardTipCount() {
        return data().rewardTipCount;
    }

    public int getBearCount() {
        return data().bearCount;
    }

    public int getWithdrawSecondLimit() {
        return data().withdrawSecondLimit;
    }

    public int getWithdrawLimit() {
        return data().withdrawLimit;
    }

    public int getWithdrawMode() {
        return data().withdrawMode;
    }
}
