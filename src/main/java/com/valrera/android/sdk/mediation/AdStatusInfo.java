package com.valrera.android.sdk.mediation;

/**
 * A video service's state: an ad ready to show, a load in flight, and the ready ad's eCPM in yuan.
 */
public class AdStatusInfo {
    public boolean isReady;
    public boolean loading;
    public double ecpm;

    /**
     * Both flags can be false: nothing is ready and nothing is loading.
     */
    public AdStatusInfo(boolean isReady, boolean loading, double ecpm) {
        this.isReady = isReady;
        this.loading = loading;
        this.ecpm = ecpm;
    }
}
