package com.valrera.android.xsbusi.gamemodule;

/**
 * What a lucky draw gave: rewardType as in LuckDrawReward, amount in yuan, and the new balance.
 */
public class LuckDrawResult {
    public int rewardType;
    public String amount;
    /**
     * When empty, the draw skips onReward and the known balance stays.
     */
    public String balance;
}
