package com.valrera.android.sdk.view;

/**
 * One row of the withdraw screen; see WithdrawTipView's types.
 */
public class WithdrawTip {
    /**
     * A WithdrawTipView type, set from rewardType minus one.
     */
    public int type;
    /** Points needed (TYPE_LUCKDRAW), or the seconds the countdown started from. */
    public int pbMax;
    /** Points so far (TYPE_LUCKDRAW), or the amount in yuan (TYPE_WITHDRAWNOW). */
    public String value;
    /** When the chance lapses, in ms on the XSSdk.getCurrentTime() clock. */
    public long expiredTime;
}
