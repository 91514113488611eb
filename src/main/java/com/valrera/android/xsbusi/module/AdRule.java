package com.valrera.android.xsbusi.module;

/**
 * A forced-video rule: within the success counts times [from, to] (-1 opens a side) a video is
 * forced every rate[i] red packets, the gaps taken in turn.
 */
public class AdRule {
    public int[] times;
    /**
     * E.g. rate {2, 3} forces the video at packets 2, 5, 7, 10.
     */
    public int[] rate;
}
