package com.valrera.android.xsbusi.module;

/**
 * One withdraw item. type 1 is time-limited, with residue withdraws left; daysUp 1 renews daily.
 * daysLogin of totalDdays login days are done.
 */
public class WithdrawItemV3 {
    public int id;
    public int type;
    public int residue;
    public String balance;
    public int daysUp;
    public int daysLogin;
    /**
     * The name must match the server JSON; renaming it breaks parsing.
     */
    public int totalDdays;
}
