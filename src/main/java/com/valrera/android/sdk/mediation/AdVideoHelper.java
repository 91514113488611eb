package com.valrera.android.sdk.mediation;

import android.app.Activity;

import com.valrera.android.sdk.mediation.msdk.GMADRewardManager2;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.database.DataCenter;

import java.lang.ref.WeakReference;

/**
 * Holds the video service and counts the videos played.
 */
public class AdVideoHelper {

    private static final String KEY_VIDEO_COUNT = "video_count";

    /**
     * The activity in front, kept by ValreRaApplication.
     */
    public static WeakReference<Activity> mainActivity;

    private static AdVideoHelper instance;

    /**
     * Bound once; every video goes through GMADRewardManager2's instance.
     */
    private final IAdVideoService videoService = GMADRewardManager2.getInstance();

    /**
     * Synchronized so that two threads asking for the first time still share one helper.
     */
    public static synchronized AdVideoHelper getInstance() {
        if (instance == null) {
            instance = new AdVideoHelper();
        }
        return instance;
    }

    public IAdVideoService getVideoService() {
        return videoService;
    }

    /**
     * ecpm is the played ad's pre-eCPM in fen.
     */
    public void onVideoPlay(String ecpm) {
        // The count is kept in DataCenter, so it survives restarts; it starts from 0.
        DataCenter.putInt(KEY_VIDEO_COUNT, getVideoCount() + 1);
        UnityNative.OnEvent("VIDEO_PLAY", "{\"ecpm\":\"" + ecpm + "\"}");
    }

    public int getVideoCount() {
        return DataCenter.getInt(KEY_VIDEO_COUNT, 0);
    }
}
