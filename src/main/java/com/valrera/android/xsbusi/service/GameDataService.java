package com.valrera.android.xsbusi.service;

import android.text.TextUtils;

import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.module.GameDataConfig;
import com.valrera.android.xsbusi.utils.Utils;

/**
 * The user's balance, from "xigua/user/info" and from each reward or withdraw answer.
 */
public class GameDataService extends BaseService<GameDataConfig> {

    @Override
    protected String getRequestAction() {
        return "xigua/user/info";
    }

    /**
     * Fetches the balance, and the lucky-draw entries its rewards earn, from the server again.
     */
    public void refresh() {
        updateConfig();
        ServiceManager.getService(LuckDrawServiceV3.class).updateConfig();
    }

    /**
     * source and amount are not used; only the balance is kept.
     */
    public void onReward(int source, String amount, String balance) {
        setBalance(balance);
    }

    public void onWithdraw(String balance) {
        setBalance(balance);
    }

    /**
     * An empty balance leaves the known one.
     */
    private void setBalance(String balance) {
        if (TextUtils.isEmpty(balance)) {
            return;
        }
        if (config == null) {
            config = new GameDataConfig();
        }
        if (config.data == null) {
            config.data = new GameDataConfig.Data();
        }
        config.data.balance = balance;
        // Saved each time, so the balance survives a restart before the next fetch.
        restoreConfig();
    }

    /**
     * The balance in yuan, "0" while none is known.
     */
    public String getAmountString() {
        if (config == null || config.data == null || TextUtils.isEmpty(config.data.balance)) {
            return "0";
        }
        // The server's text as is, e.g. "12.30" keeps its trailing zero.
        return config.data.balance;
    }

    public float getAmount() {
        // Unparseable text reads as 0, the same as no balance.
        return Utils.getFloatValue(getAmountString());
    }
}
