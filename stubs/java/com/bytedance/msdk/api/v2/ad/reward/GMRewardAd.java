// Stand-in for GroMore's (com.bytedance.msdk) rewarded video ad, not rebuilt: it loads at once and plays through.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.msdk.core.corelogic.d;

public class GMRewardAd {
    /** The eCPM in fen every ad of this stand-in reports. */
    private static final String PRE_ECPM = "1000";
    private static final int BIDDING_TYPE = 1;

    private final d b = new d();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GMAdEcpmInfo ecpmInfo;
    private GMRewardedAdListener listener;
    private boolean ready;

    public GMRewardAd(Activity activity, String adUnitId) {
        ecpmInfo = new GMAdEcpmInfo(PRE_ECPM, BIDDING_TYPE, adUnitId);
    }

    /** Loaded, then cached, on the main thread. */
    public void loadAd(GMAdSlotRewardVideo slot, final GMRewardedAdLoadCallback callback) {
        handler.post(() -> {
            b.q().add(new TTBaseAd(ecpmInfo));
            callback.onRewardVideoAdLoad();
            ready = true;
            callback.onRewardVideoCached();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
        b.q().clear();
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /** Shows, plays to the end, verifies the reward and closes, on the main thread. */
    public void showRewardAd(Activity activity) {
        ready = false;
        final GMRewardedAdListener play = listener;
        handler.post(() -> {
            play.onRewardedAdShow();
            play.onVideoComplete();
            play.onRewardVerify(new RewardItem());
            play.onRewardedAdClosed();
        });
    }

    public GMAdEcpmInfo getShowEcpm() {
        return ecpmInfo;
    }
}
