package com.valrera.android.xsbusi;

import android.app.Activity;
import android.view.ViewGroup;

import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.sdk.mediation.AdVideoHelper;
import com.valrera.android.sdk.utils.UnityNative;

import java.lang.ref.WeakReference;

/**
 * Plays the SDK's videos over the activity in front.
 */
public class XSAdSdk {

    public interface OnAdShowListner {
        void error(String code, AdData adData);

        void startPlay(AdData adData);

        void reward(boolean reward, AdData adData);
    }

    public interface VideoRewardCallback {
        void onAdPlay();

        void onAdOver();

        void onAdError();

        void onAdCD();
    }

    /**
     * The SDK's own frame over the content of the activity in front: it holds the SDK's overlays only.
     */
    public static WeakReference<ViewGroup> adContainer;

    /**
     * Set from a video's start until it closes or fails. Meanwhile another video waits out the
     * cool-down, unless its AdData ignores it.
     */
    private static boolean playing;

    public static void showAd(AdData adData, final VideoRewardCallback callback) {
        Activity activity = AdVideoHelper.mainActivity != null ? AdVideoHelper.mainActivity.get() : null;
        // callback must not be null. With no activity in front the request fails at once, before
        // the cool-down check.
        if (activity == null) {
            callback.onAdError();
            return;
        }
        // The flag is set only on startPlay, so a video still loading does not hold back another.
        if (playing && !adData.isCdIgnor()) {
            callback.onAdCD();
            return;
        }
        AdVideoHelper.getInstance().getVideoService().showVideo(activity, adData, new OnAdShowListner() {
            @Override
            public void error(String code, AdData adData) {
                // An error clears the flag even if startPlay never came.
                playing = false;
                callback.onAdError();
            }

            @Override
            public void startPlay(AdData adData) {
                playing = true;
                callback.onAdPlay();
            }

            @Override
            public void reward(boolean reward, AdData adData) {
                // Cleared before the callback, so the caller can start the next video from
                // onAdOver.
                playing = false;
                // A full-screen video's caller times it itself; another video counts only if verified.
                if (reward || "full_video".equals(adData.getType())) {
                    callback.onAdOver();
                } else {
                    callback.onAdError();
                }
            }
        });
    }

    /**
     * No interstitial service exists, so the request is only recorded.
     */
    public static void showIntersitialDelay(int scene) {
        // The scene is part of the event name: scene 2 logs INTERSTITIAL_REQUEST_2.
        UnityNative.OnEvent("INTERSTITIAL_REQUEST_" + scene);
    }
}
