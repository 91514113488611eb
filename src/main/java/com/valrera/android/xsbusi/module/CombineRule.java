package com.valrera.android.xsbusi.module;

/**
 * A merge rule: within the success counts times [from, to] (-1 opens a side) every rate-th merge
 * gives a red packet.
 */
public class CombineRule {
    /**
     * E.g. times {10, -1} with rate 3: from success 10 on, every 3rd merge.
     */
    public int[] times;
    public int rate;
}
