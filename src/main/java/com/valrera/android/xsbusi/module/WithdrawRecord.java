package com.valrera.android.xsbusi.module;

/**
 * One past withdraw.
 */
public class WithdrawRecord {
    /**
     * Only status is kept; other fields of each record are dropped when parsed.
     */
    public int status;
}
