package com.valrera.android.sdk.mediation;

import android.app.Activity;

import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.xsbusi.XSAdSdk;

public interface IAdVideoService {

    /**
     * XSAdSdk clears its playing flag only on error or reward, so after startPlay one of them must
     * follow.
     */
    void showVideo(Activity activity, AdData adData, XSAdSdk.OnAdShowListner listner);

    AdStatusInfo checkAdStatus();

    /**
     * Cancels a play that waits for an ad to load.
     */
    void clearPlay();

    void preLoad();

    String getVideoType();
}
