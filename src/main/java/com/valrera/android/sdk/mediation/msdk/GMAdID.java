/*
 * Holds the mediation app key and the placement IDs as constants. Each getter returns a fixed ID,
 * and none of them consults the public maps. init does nothing.
 */
package com.valrera.android.sdk.mediation.msdk;

import java.util.HashMap;

public class GMAdID {
    public static final String ADKEY = "YOUR_GM_APP_ID";
    // 开屏
    public static final String SPLASH = "100488926";

    private static final String BANNER_PLACEMENTID = "";
    private static final String REWARD_PLACEMENTID = "100488925";

    /**
     * Used by GMADRewardManager2 to create reward ads and to tag its load-time event.
     */
    private static final String REWARD_PLACEMENTID2 = "100488924";
    private static final String FULL_PLACEMENTID = "101494818";
    private static final String INTERSTITIAL_PLACEMENTID = "101494817";
    private static final String NATIVE_PLACEMENTID = "";

    /**
     * These maps are public and can be changed, but no getter in this class reads them.
     */
    public static HashMap<String,String> hashMapFull = new HashMap<String,String>();
    public static HashMap<String,String> hashMapReward = new HashMap<String,String>();

    public static final String FULL_VIDEO = "full_video";
    public static final String REWARD_VIDEO = "reward_video";
    public static final String INTERSTITIAL = "interstitial";
    public static final String NATIVE_AD = "native";
    public static final String BANNER_AD = "banner";


    public static String getFullAdId() {
        return FULL_PLACEMENTID;
    }

    public static String getRewardAdId() {
        return REWARD_PLACEMENTID;
    }

    public static String getReward2AdId() {
        return REWARD_PLACEMENTID2;
    }

    public static String getInterAdId() {
        return INTERSTITIAL_PLACEMENTID;
    }

    public static void init(){
    }
}
