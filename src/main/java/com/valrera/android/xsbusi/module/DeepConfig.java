package com.valrera.android.xsbusi.module;

/**
 * Kept on the device: the highest level reported so far.
 */
public class DeepConfig {
    /**
     * Starts at 0, so the first level above 0 is reported.
     */
    public int level;
}
