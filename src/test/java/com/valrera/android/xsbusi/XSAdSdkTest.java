package com.valrera.android.xsbusi;

import static com.valrera.android.SdkTests.idle;
import static org.junit.Assert.assertEquals;

import com.valrera.android.SdkTests;
import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.sdk.mediation.AdVideoHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XSAdSdkTest {

    private final List<String> calls = new ArrayList<>();

    private XSAdSdk.VideoRewardCallback record(String name, Runnable onPlay) {
        return new XSAdSdk.VideoRewardCallback() {
            public void onAdPlay() {
                calls.add(name + " play");
                if (onPlay != null) onPlay.run();
            }

            public void onAdOver() {
                calls.add(name + " over");
            }

            public void onAdError() {
                calls.add(name + " error");
            }

            public void onAdCD() {
                calls.add(name + " cd");
            }
        };
    }

    @Before
    public void setUp() throws Exception {
        SdkTests.setUp();
    }

    @Test
    public void aVideoAskedWhileOnePlaysCoolsDownUnlessItIgnoresTheCoolDown() {
        SdkTests.front();
        AdData full = new AdData();
        full.setCdIgnor(true);
        XSAdSdk.showAd(new AdData(), record("first", () -> {
            XSAdSdk.showAd(new AdData(), record("second", null));
            XSAdSdk.showAd(full, record("full", null));
        }));
        idle();
        // the full video passed the cool-down; the manager's reload at the first video's start then
        // cancels its wait for an ad, so it never plays
        assertEquals("[first play, second cd, first over]", calls.toString());
    }

    @Test
    public void withoutAnActivityInFrontTheVideoFails() {
        AdVideoHelper.mainActivity = null;
        XSAdSdk.showAd(new AdData(), record("video", null));
        assertEquals("[video error]", calls.toString());
    }
}
