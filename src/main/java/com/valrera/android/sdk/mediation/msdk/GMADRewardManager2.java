/*
 * Loads, caches and plays rewarded video ads from the bytedance mediation SDK, kept as a single
 * shared instance. A load starts only when no ad is ready and no load began in the last 10 s. If a
 * show is asked for while nothing is ready, updateListener records the request, and the load
 * callback plays the ad once it is cached. After each show starts or fails, the next ad is
 * preloaded. Shared state (loading, loadStart, waitForPlay and the pending listener and adData) is
 * changed by these calls and by the SDK callbacks.
 */
package com.valrera.android.sdk.mediation.msdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;

import bykvm_19do.bykvm_19do.bykvm_if122.bykvm_new1.o;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.base.TTBaseAd;
import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.sdk.mediation.AdStatusInfo;
import com.valrera.android.sdk.mediation.AdVideoHelper;
import com.valrera.android.sdk.mediation.IAdVideoService;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.XSAdSdk;
import com.valrera.android.xsbusi.utils.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class GMADRewardManager2 implements IAdVideoService {

    /**
     * Start time in ms of the current load cycle; 0 means no cycle. The 10 s throttle is measured
     * from it.
     */
    private volatile long loadStart = 0L;

    /**
     * True while a load is in flight, or until the 30 s timeout fires; getReadyReward reports
     * nothing during that time.
     */
    private boolean loading;
    private static GMADRewardManager2 adManager;
    /**
     * Runs on the main looper; it posts only the 30 s loading timeout.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    //广告是否在加载后立即播放
    private volatile boolean waitForPlay = false;
    /**
     * Ads that are loading or loaded and not yet shown; an ad is removed when it is shown or
     * destroyed.
     */
    private List<GMRewardAd> mRewardVideoAds = new ArrayList<>();
    /**
     * Ads whose load failed; they are destroyed at the next successful load.
     */
    private List<GMRewardAd> mFailedAds = new ArrayList<>();


    /**
     * Created on the first call and reused afterwards.
     */
    public static GMADRewardManager2 getInstance() {
        if (adManager == null) {
            adManager = new GMADRewardManager2();
        }
        return adManager;
    }

    /**
     * 加载广告
     */
    public void loadRewardAd(AdData adData, XSAdSdk.OnAdShowListner listner, boolean isPlay) {
        //已有加载完成的广告时不再加载
        if (getReadyReward() == null) {
            // Example: loadStart 1000 and now 5000 gives 4000, which is not over 10000, so the
            // call is skipped. A loadStart of 0 always passes.
            if (System.currentTimeMillis() - loadStart > 10 * 1000) {
                //可以加载
                GMRewardAd rewardAd = new GMRewardAd(AdVideoHelper.mainActivity.get(), GMAdID.getReward2AdId());
                GMAdSlotRewardVideo adSlotRewardVideo = getAdSlot();
                // The AdLoadListener constructor sets loading and arms the timeout before any
                // callback can arrive.
                rewardAd.loadAd(adSlotRewardVideo, new AdLoadListener(rewardAd));
                onAdLoadStart();
                mRewardVideoAds.add(rewardAd);
                // This replaces any earlier pending request; isPlay true makes the cached callback
                // show the ad.
                updateListener(isPlay, listner, adData);
            }
        }
    }

    /**
     * Returns null while a load is in flight, even if an older ad is ready; otherwise it returns
     * the first ready ad in list order.
     */
    private GMRewardAd getReadyReward() {
        if (loading) {
            return null;
        }
        for (GMRewardAd rewardAd : mRewardVideoAds) {
            if (rewardAd.isReady()) {
                return rewardAd;
            }
        }
        return null;
    }

    /**
     * Only the first start of a cycle is recorded, so repeat loads do not move the throttle window
     * forward.
     */
    private synchronized void onAdLoadStart() {
        if (loadStart == 0) {
            loadStart = System.currentTimeMillis();
        }
        UnityNative.OnEvent(getVideoType() + "_LOAD_START");
    }

    private GMAdSlotRewardVideo getAdSlot() {
        return new GMAdSlotRewardVideo.Builder()
                .setUserID(UnityNative.getPhoneID())
                .setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setMuted(false)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().setGDTAutoPlayMuted(false).build())
                .build();
    }

    /**
     * Uses reflection to read field b of the ad and invoke method q on that value, and expects a
     * list back. The first entry, passed through o.a, gives a pre-ECPM that is divided by 100; a
     * value of 1500 from getFloatValue gives 15.0. Any exception or an empty list returns 0.
     */
    private double checkECPM(GMRewardAd rewardAd) {
        try {
            Class aclass = Class.forName("com.bytedance.msdk.core.corelogic.d");
            Method adListMethod = aclass.getDeclaredMethod("q");
            adListMethod.setAccessible(true);
            Field myAdsField = GMRewardAd.class.getDeclaredField("b");
            myAdsField.setAccessible(true);
            List<TTBaseAd> topTADRewardVideoAdList = (List<TTBaseAd>) adListMethod.invoke(myAdsField.get(rewardAd));
            if (topTADRewardVideoAdList != null && !topTADRewardVideoAdList.isEmpty()) {
                TTBaseAd topTADRewardVideoAd = topTADRewardVideoAdList.get(0);
                return Utils.getFloatValue(o.a(topTADRewardVideoAd, true).getPreEcpm()) / 100f;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Exceptions from destroy are swallowed, so the removal from the list still holds.
     */
    private void cleanRewardAd(GMRewardAd rewardAd) {
        mRewardVideoAds.remove(rewardAd);
        try {
            rewardAd.destroy();
        } catch (Exception e) {

        }
    }

    private void clearFailedAd() {
        try {
            for (GMRewardAd rewardAd : mFailedAds) {
                cleanRewardAd(rewardAd);
            }
            mFailedAds.clear();
        } catch (Exception e) {
        }
    }

    /**
     * 播放
     */
    public void showRewardedVideo(AdData adData, XSAdSdk.OnAdShowListner listner) {
        // The ready check is made before the else branch decides whether to load.
        GMRewardAd rewardAd = getReadyReward();
        if (rewardAd != null) {
            //开始播放，停止等待播放
            updateListener(false, null, null);
            // The ad is removed before it is shown, so it cannot be handed out twice, and a later
            // load is not blocked by it.
            mRewardVideoAds.remove(rewardAd);
            //播放广告
            AdVideoHelper.mainActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The listener is attached before showRewardAd so that the show callbacks
                    // reach this caller.
                    rewardAd.setRewardAdListener(new AdPlayListener(adData, listner, rewardAd));
                    rewardAd.showRewardAd(AdVideoHelper.mainActivity.get());
                }
            });
        } else {
            if (System.currentTimeMillis() - loadStart > 10 * 1000) {
                //直接加载
                loadRewardAd(adData, listner, true);
            } else {
                // The caller gets error 2005 now, yet the request stays pending, so the in-flight
                // load still plays the ad for this listener when it caches.
                listner.error("2005", adData);
                updateListener(true, listner, adData);
            }
        }
        // Sent on every call, whatever the branch taken.
        UnityNative.OnEvent( getVideoType() + "_LOAD_SHOW");
    }

    /**
     * Passing (false, null, null) cancels the pending play, and load errors are then reported to
     * no one.
     */
    public void updateListener(boolean isPlay, XSAdSdk.OnAdShowListner listner, AdData adData) {
        waitForPlay = isPlay;
        listener = listner;
        this.adData = adData;
    }

    private XSAdSdk.OnAdShowListner listener;
    private AdData adData;

    @Override
    public void showVideo(Activity activity, AdData adData, XSAdSdk.OnAdShowListner listner) {
        showRewardedVideo(adData, listner);
    }

    @Override
    public AdStatusInfo checkAdStatus() {
        GMRewardAd rewardAd = getReadyReward();
        boolean isReady = (rewardAd != null);
        double ecpm = 0d;
        if (isReady) {
            ecpm = checkECPM(rewardAd);
        }
        // ecpm stays 0 when no ad is ready.
        return new AdStatusInfo(isReady, loading, ecpm);
    }

    @Override
    public void clearPlay() {
        updateListener(false, null, null);
    }

    @Override
    public void preLoad() {
        clearPlay();
        // No listener is given, so load failures from a preload are reported to no caller.
        loadRewardAd(null, null, false);
    }

    @Override
    public String getVideoType() {
        return "GMReward2";
    }

    private class AdLoadListener implements GMRewardedAdLoadCallback {
        private GMRewardAd rewardAd;

        /**
         * Clearing the handler cancels the previous load's timeout; the new 30 s timeout clears
         * loading if no callback arrives.
         */
        public AdLoadListener(GMRewardAd rewardAd) {
            this.rewardAd = rewardAd;
            loading = true;
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                loading = false;
            }, 30 * 1000);
        }

        @Override
        public void onRewardVideoLoadFail(AdError adError) {
            loading = false;
            handler.removeCallbacksAndMessages(null);
            // Resetting loadStart lets the next load start at once instead of waiting out the 10
            // s.
            loadStart = 0;
            if (listener != null) {
                listener.error(adError.code + "", adData);
            }
            // The ad stays in mRewardVideoAds until a later successful load destroys it.
            mFailedAds.add(rewardAd);
        }

        @Override
        public void onRewardVideoAdLoad() {
            loading = false;
            handler.removeCallbacksAndMessages(null);
            // The ad removes itself first so that clearFailedAd cannot destroy the ad that just
            // loaded.
            mFailedAds.remove(rewardAd);
            clearFailedAd();
            UnityNative.OnEvent( getVideoType() + "_LOAD_OVER");
        }

        @Override
        public void onRewardVideoCached() {
            loading = false;
            handler.removeCallbacksAndMessages(null);
            // A show that was requested while loading is served here, using the stored adData and
            // listener.
            if (waitForPlay) {
                showRewardedVideo(adData, listener);
            }
            // Reports the elapsed ms since the cycle began; loadStart is reset only after this
            // line.
            UnityNative.OnEvent("ADLOAD_REWARD_TIME:" + GMAdID.getReward2AdId() + ":" + (System.currentTimeMillis() - loadStart));
            loadStart = 0;

        }
    }

    /**
     * Made once per show. It keeps its own adData and listener, because showRewardedVideo clears
     * the shared ones.
     */
    private class AdPlayListener implements GMRewardedAdListener {

        private AdData adData;
        private XSAdSdk.OnAdShowListner listner;
        private GMRewardAd rewardAd;
        /**
         * Set only by onRewardVerify, and read when the ad closes.
         */
        private boolean rewardVerify;

        public AdPlayListener(AdData adData, XSAdSdk.OnAdShowListner listner, GMRewardAd rewardAd) {
            this.adData = adData;
            this.listner = listner;
            this.rewardAd = rewardAd;
        }

        @Override
        public void onRewardedAdShow() {
            if (rewardAd != null) {
                GMAdEcpmInfo info = rewardAd.getShowEcpm();
                if (info != null) {
                    // Receives the raw pre-ECPM value before the division by 100.
                    AdVideoHelper.getInstance().onVideoPlay(info.getPreEcpm());
                    if (adData != null) {
                        float ecpm = Utils.getFloatValue(info.getPreEcpm()) / 100f;
                        if (info.getReqBiddingType() == 1 || info.getReqBiddingType() == 2) {//ecpm字段单位为分
                            // The bid is recorded only for bidding types 1 and 2; for other types
                            // the bidding field is left unchanged.
                            adData.setBidding(ecpm + "");
                        }
                        adData.setAdSourceId(info.getAdNetworkRitId() + "");
                    }
                }
            }
            if (listner != null) {
                listner.startPlay(adData);
            }
            // Resetting loadStart bypasses the 10 s throttle, so the next ad starts preloading as
            // soon as this one shows.
            loadStart = 0;
            loadRewardAd(null, null, false);
        }
        @Override
        public void onVideoError() {
            if (listner != null) {
                // The error is reported with code -1, and the ad is not destroyed here.
                listner.error("-1", adData);
            }
        }

        @Override
        public void onRewardClick() {

        }

        @Override
        public void onRewardedAdShowFail(AdError error) {
            if (listner != null) {
                listner.error(error.code + "", adData);
            }
            // The failed ad is destroyed and a replacement load starts straight away.
            cleanRewardAd(rewardAd);
            loadRewardAd(null, null, false);
        }

        @Override
        public void onRewardedAdClosed() {
            // The reward counts only if the ad verified it before the close.
            if (listner != null) {
                listner.reward(rewardVerify, adData);
            }
            // The ad left the list when it was shown, so this call mainly destroys it.
            cleanRewardAd(rewardAd);
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            rewardVerify = true;
        }

        @Override
        public void onSkippedVideo() {

        }
    }
}
