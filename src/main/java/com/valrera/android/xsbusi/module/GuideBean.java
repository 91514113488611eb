package com.valrera.android.xsbusi.module;

/**
 * The guide bubble's text for the game: phase 0 shows none.
 */
public class GuideBean {
    public int phase;
    /**
     * Text for the game; with phase 0 neither is shown.
     */
    public String firstValue;
    public String secondValue;
}
