package com.valrera.android.xsbusi.module;

/**
 * One lucky-draw entry of the user. rewardType 1: points toward a draw chance (amount = points so
 * far, target = points needed); 2: a draw chance; 3: a won withdraw of amount yuan. The chances
 * (2 and 3) lapse at expiredTime, in ms on the server clock.
 */
public class LuckDrawReward {
    public int rewardType;
    /**
     * Text; for type 1 compare it with target, e.g. "40" of 100 points.
     */
    public String amount;
    public int target;
    /**
     * Server time in ms: compare with TimeService.getCurrentTime, not System.currentTimeMillis.
     */
    public long expiredTime;
}
