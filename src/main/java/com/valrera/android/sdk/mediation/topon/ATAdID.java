package com.valrera.android.sdk.mediation.topon;

import com.valrera.android.sdk.utils.ChannelTools;

import java.util.HashMap;

/**
 * TopOn placement IDs, with optional per-channel overrides.
 */
public class ATAdID {
    public static final String APPID = "YOUR_TOPON_APP_ID";
    public static final String APP_SECRET = "YOUR_TOPON_APP_SECRET";

    private static final String BANNER_PLACEMENTID = "b6221b271eda6d";
    private static final String REWARD_PLACEMENTID = "b6256bf19a6100";

    private static final String REWARD_PLACEMENTID2 = "b6256bf1a0f948";
    private static final String FULL_PLACEMENTID = "b6256bf1a6cefc";
    private static final String INTERSTITIAL_PLACEMENTID = "b6256bf1acb0e0";
    private static final String NATIVE_PLACEMENTID = "b6221b270ef682";
    public static final String SPLASH_PLACEMENTID = "b6256bf1bbac0b";


    /**
     * Overrides keyed by channel name. init leaves them empty.
     */
    public static HashMap<String,String> hashMapFull = new HashMap<String,String>();
    public static HashMap<String,String> hashMapReward = new HashMap<String,String>();

    public static final String FULL_VIDEO = "full_video";
    public static final String REWARD_VIDEO = "reward_video";
    public static final String INTERSTITIAL = "interstitial";
    public static final String NATIVE_AD = "native";
    public static final String BANNER_AD = "banner";

    /**
     * Full and reward videos look up an override for the current channel; a missing or null entry
     * falls back to the built-in ID for that type, the only ID of the other types. Unknown types
     * return null, and a null adtype throws, since equals is called on it.
     */
    public static String getAdID(String adtype){
        String channel = ChannelTools.getChannel();
        if(adtype.equals(FULL_VIDEO)){
            if(hashMapFull.get(channel) == null){
                return FULL_PLACEMENTID;
            }
            return hashMapFull.get(channel);
        }else if(adtype.equals(REWARD_VIDEO)){
            if(hashMapReward.get(channel) == null){
                return REWARD_PLACEMENTID;
            }
            return hashMapReward.get(channel);
        }
        else if(adtype.equals(INTERSTITIAL)){
            return INTERSTITIAL_PLACEMENTID;
        }else if(adtype.equals(NATIVE_AD)){
            return NATIVE_PLACEMENTID;
        }else if(adtype.equals(BANNER_AD)){
            return BANNER_PLACEMENTID;
        }
        return null;
    }
    /**
     * Always the built-in reward ID, with no channel override.
     */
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
