/*
 * Tests the reward video flow through GMADRewardManager2 and XSAdSdk. Each run starts from fresh
 * services via SdkTests.setUp, and uses the front activity and a listener that records every
 * callback as a string in played. The tests cover a preload that becomes ready, a show requested
 * before or during a load, an early close with no verified reward, and a red packet close that
 * plays a video only when the config asks for one.
 */
package com.valrera.android.sdk.mediation;

import static com.valrera.android.SdkTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.valrera.android.SdkTests;
import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.sdk.mediation.msdk.GMADRewardManager2;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSAdSdk;
import com.valrera.android.xsbusi.module.RedPacketConfigV2;
import com.valrera.android.xsbusi.service.RedPacketServiceV3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    /**
     * Order of callbacks, compared as a list string such as [start, reward true].
     */
    private final List<String> played = new ArrayList<>();
    private Activity activity;

    private final XSAdSdk.OnAdShowListner listener = new XSAdSdk.OnAdShowListner() {
        @Override
        public void error(String code, AdData adData) {
            played.add("error " + code);
        }

        @Override
        public void startPlay(AdData adData) {
            played.add("start");
        }

        @Override
        public void reward(boolean reward, AdData adData) {
            played.add("reward " + reward);
        }
    };

    @Before
    public void setUp() throws Exception {
        SdkTests.setUp();
        activity = SdkTests.front();
    }

    @Test
    public void preloadsShowsAReadyAdAndReloads() {
        GMADRewardManager2 ads = GMADRewardManager2.getInstance();
        ads.preLoad();
        // Right after preLoad the load is in flight: loading is set and isReady is not until
        // idle() lets it finish.
        AdStatusInfo status = ads.checkAdStatus();
        assertTrue(status.loading);
        assertFalse(status.isReady);
        idle();
        status = ads.checkAdStatus();
        assertTrue(status.isReady);
        // Once loaded, the status carries the ad's ecpm, which reads 10.0 here.
        assertEquals(10.0, status.ecpm, 1e-9);

        AdData adData = new AdData();
        ads.showVideo(activity, adData, listener);
        idle();
        assertEquals("[start, reward true]", played.toString());
        // The helper counts each video shown, so one show leaves it at 1.
        assertEquals(1, AdVideoHelper.getInstance().getVideoCount());
        // the show started the next load
        assertTrue(ads.checkAdStatus().isReady);
    }

    @Test
    public void aShowAskedBeforeTheAdIsCachedPlaysOnceCached() throws Exception {
        // No preload was made. The show is held rather than refused, and plays once idle() lets
        // the ad load.
        GMADRewardManager2.getInstance().showVideo(activity, new AdData(), listener);
        assertTrue(played.isEmpty());
        idle();
        assertEquals("[start, reward true]", played.toString());

        // while a load runs, the show is refused with 2005 and played once the ad is cached
        SdkTests.setUp();
        played.clear();
        GMADRewardManager2 ads = GMADRewardManager2.getInstance();
        ads.preLoad();
        ads.showVideo(activity, new AdData(), listener);
        // A show asked while a load is still running is reported at once as error 2005, and the
        // same request still plays after the load completes.
        assertEquals("[error 2005]", played.toString());
        idle();
        assertEquals("[error 2005, start, reward true]", played.toString());
    }

    @Test
    public void aVideoClosedBeforeItsRewardIsVerifiedEarnsNothing() {
        GMADRewardManager2 ads = GMADRewardManager2.getInstance();
        ads.preLoad();
        idle();
        // The cached ads sit in a private list, reached by reflection to get at the loaded ad
        // object.
        GMRewardAd ad = ReflectionHelpers.<List<GMRewardAd>>getField(ads, "mRewardVideoAds").get(0);
        AdData adData = new AdData();
        adData.setType("reward_video");
        XSAdSdk.showAd(adData, new XSAdSdk.VideoRewardCallback() {
            public void onAdPlay() { played.add("play"); }
            public void onAdOver() { played.add("over"); }
            public void onAdError() { played.add("error"); }
            public void onAdCD() { played.add("cd"); }
        });
        // the user closes it early: the ad shows and closes with no verify (the stand-in plays through)
        ReflectionHelpers.<Handler>getField(ad, "handler").removeCallbacksAndMessages(null);
        GMRewardedAdListener user = ReflectionHelpers.getField(ad, "listener");
        user.onRewardedAdShow();
        user.onRewardedAdClosed();
        // Show maps to onAdPlay, and a close without a reward verification maps to onAdError
        // instead of onAdOver.
        assertEquals("[play, error]", played.toString());
    }

    @Test
    public void aRedPacketsCloseVideoPlaysThroughTheManager() {
        RedPacketServiceV3 redPackets = ServiceManager.getService(RedPacketServiceV3.class);
        // With no red packet config, a close plays no video and the count stays 0. Setting
        // fullvideo to 1 makes the same close play one.
        redPackets.onRedPacketClosed("unknown");
        idle();
        assertEquals(0, AdVideoHelper.getInstance().getVideoCount());
        redPackets.config = SdkTests.parse("{'data':{'fullvideo':1}}", RedPacketConfigV2.class);
        redPackets.onRedPacketClosed("unknown");
        idle();
        assertEquals(1, AdVideoHelper.getInstance().getVideoCount());
    }
}
