package com.valrera.android.xsbusi.gamemodule;

/**
 * Sent to the game as "withdraw_update".
 */
public class WithdrawInfo {
    public float diffAmount;
    /**
     * The counts are whole numbers; the amounts are yuan as floats.
     */
    public int bearCount;
    public int redCount;
    public float withdrawAmount;
}
