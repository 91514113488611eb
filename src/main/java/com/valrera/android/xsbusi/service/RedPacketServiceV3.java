/*
 * Runs the red-packet reward flow between the game, the server and ad playback. A game-side caller
 * counts merges through syntheticCheck, which at each combine-rate boundary asks
 * getWinRewardConfig for a reward config. That config is cached in rewardConfigMap under its
 * configId and pushed to the bridge as "redpacket_config". getRedPacketReward may play a reward or
 * full-screen video, then posts the claim, and its outcomes return through
 * sendRedPacketRewardCallback as "redpacket_got". Counters persist in DataCenter, and day-scoped
 * ones reset when a "yy-MM-dd" stamp of server time changes. The fields isGetConfig,
 * doingRewardTimes and redPacketOpen are shared by the request gate, the overlay views and every
 * callback.
 */
package com.valrera.android.xsbusi.service;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.valrera.android.sdk.R;
import com.valrera.android.sdk.bean.AdData;
import com.valrera.android.sdk.mediation.AdVideoHelper;
import com.valrera.android.sdk.utils.SafeToast;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.sdk.view.RewardToast;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSAdSdk;
import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.XSSdk;
import com.valrera.android.xsbusi.bridge.BridgeHelper;
import com.valrera.android.xsbusi.bridge.android.GDTPopCallback;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.gamemodule.NoticeInfo;
import com.valrera.android.xsbusi.gamemodule.NoticeResult;
import com.valrera.android.xsbusi.gamemodule.RedPacketRewardResult;
import com.valrera.android.xsbusi.gamemodule.UserLevel;
import com.valrera.android.xsbusi.gamemodule.WithdrawInfo;
import com.valrera.android.xsbusi.module.AdRule;
import com.valrera.android.xsbusi.module.BaseRespBean;
import com.valrera.android.xsbusi.module.CombineRule;
import com.valrera.android.xsbusi.module.RedPacketConfigResult;
import com.valrera.android.xsbusi.module.RedPacketConfigV2;
import com.valrera.android.xsbusi.module.RedPacketGetResult;
import com.valrera.android.xsbusi.module.RedPacketItem;
import com.valrera.android.xsbusi.module.RedPacketRewardConfig;
import com.valrera.android.xsbusi.module.RedPacketValue;
import com.valrera.android.xsbusi.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Extends BaseService with a RedPacketConfigV2 config; the config field, postRequest and
 * RequestHandler used below come from that base, and the overrides just after the constructor feed
 * its update logic.
 */
public class RedPacketServiceV3 extends BaseService<RedPacketConfigV2> {

    /**
     * Starts true so the base service treats the config as stale until the first successful
     * update; within this class it is cleared in onUpdateConfigSuccess and never set back.
     */
    private boolean expired = true;
    /**
     * Keys for values persisted in DataCenter. KEY_DAILY_DATE is shared by the daily success count
     * and the anti mode, while KEY_BEAR_DATE stamps only the bear count.
     */
    private static final String KEY_300_REPORT = "REPORT_300";
    private static final String KEY_DAILY_DATE = "SUC_DAILY_DATE";
    private static final String KEY_DAILY_TASK = "DAILY_TASK_INDEX";
    private static final String KEY_SUC_COUNT = "DT_SUC_COUNT";
    private static final String KEY_REWARD_TIP = "REWARD_TIP_POP";
    private static final String KEY_REWARD_BEAR = "REWARD_TIP_BEAR";
    private static final String KEY_DAILY_SUC_COUNT = "SUC_DAILY_COUNT";
    private static final String KEY_NEWUSER_WITHDRAWTIP = "NEW_USER_WITHDRAW_TIP";
    private static final String KEY_BEAR_DATE = "key_bear_date";
    private static final String KEY_BEAR_COUNT = "key_bear_count";
    private static final String KEY_ANTI_MODE = "anti_mode";
    private static final String KEY_SYNTHETIC_COUNT = "synthetic_count";
    private static final String KEY_2048_COUNT = "2048_count";
    private static final String USER_LEVEL_DATA = "user_level_data";
    private static final String LAST_FORCE_INFO = "LAST_FORCE_INFO";
    /**
     * A two-digit-year day string in the device's default time zone; day changes are detected by
     * plain string inequality between today's formatted server time and a stored stamp.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
    /**
     * Configs fetched but not yet claimed, keyed by configId. An entry is dropped after a
     * successful claim or on close; failed claims keep it, so the same configId can be claimed
     * again.
     */
    private Map<String, RedPacketRewardConfig> rewardConfigMap = new HashMap<>();
    /**
     * ConfigIds whose claim is under way, so a second tap is rejected. The id is removed when the
     * claim request returns, or when the ad fails or reports a cooldown.
     */
    private Set<String> rewardDoingMap = new HashSet<>();
    /**
     * Set when a merge reaches the rate boundary; while set, syntheticCheck returns 0 without
     * counting merges. It is cleared by any claim, by config failures for sources 1 and 7, or
     * after 15 gated calls.
     */
    private volatile boolean isGetConfig = false;
    /**
     * Time of the last config request sent from syntheticCheck, in XSSdk time, used for a 2-second
     * throttle.
     */
    private volatile long lastGetConfigTime = 0;
    /**
     * Counts syntheticCheck calls while the gate is held; at 15 it resets and releases the gate,
     * so a lost response cannot block merges forever.
     */
    private volatile int reportSyntheticCount = 0;
    /**
     * -1 means no merge/new-user config request is in flight; otherwise it holds the success count
     * that request asked for.
     */
    private int doingRewardTimes = -1;

    public String KEY_USER_LEVEL = "USER_LEVEL";
    public String KEY_NEXT_LEVEL_COUNT = "NEXT_LEVEL_TITLE_COUNT";


    /**
     * Kept only in memory, so it restarts at 0 with each new instance, unlike the persisted
     * KEY_SYNTHETIC_COUNT.
     */
    private int combineCount = 0;//合成红包计数
    /**
     * True between onRedPacketOpen and the next reward callback; while true, hasCombineRedPacket
     * counts merges as ignored instead of toward the rate.
     */
    private volatile boolean redPacketOpen;
    private int ignoreCombineCount = 0;//有红包界面，合成红包跳过计数

    /**
     * Fallback posted 5 seconds before each claim request. If it fires first, it sends a -4 result
     * with a new random UUID in place of the configId; the real response still sends its own
     * result later.
     */
    private Runnable redPacketDoudiTask = new Runnable() {
        @Override
        public void run() {
            sendRedPacketRewardCallback(new RedPacketRewardResult(-4, "红包正在路上", UUID.randomUUID().toString(), 1, 0));
        }
    };
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this service, so
     * that thread must have a Looper or the constructor throws.
     */
    private Handler mHandler = new Handler();

    public RedPacketServiceV3() {

    }

    @Override
    protected String getRequestAction() {
        return "base/tv/config/v4";
    }

    @Override
    protected boolean isUpdateBlocked() {
        return true;
    }

    @Override
    protected boolean isExpired() {
        return expired;
    }

    @Override
    protected void onUpdateConfigSuccess() {
        super.onUpdateConfigSuccess();
        // Set after the base hook runs, so the base sees the old expired state during its own
        // success handling.
        expired = false;
    }

    /**
     * Serializes the whole current config with fastjson for the caller across the bridge.
     */
    public String getConfig() {
        return JSON.toJSONString(config);
    }

    public void reportLevel(int currentSucCount) {
        ServiceManager.getService(DeepService.class).onKeyLevel(currentSucCount);
    }

    public void setSUCCCount(int count) {
        // Within this class, written only after a successful claim of a source 1 or 7 packet, with
        // the count that config was fetched for.
        DataCenter.putInt(KEY_SUC_COUNT, count);
    }

    public int getSUCCCOUNT() {
        return DataCenter.getInt(KEY_SUC_COUNT, 0);
    }

    private void sendWinRedPacketConfigCallback(RedPacketConfigResult redPacketConfig) {
        // Cleared before posting so a retry for the same success count is not refused as a
        // duplicate.
        doingRewardTimes = -1;
        BridgeHelper.getBridge().XSSdkCallback("redpacket_config", JSON.toJSONString(redPacketConfig));
    }

    //获取合成剩余的次数(如果为0，则需要获取合成红包，否则继续游戏)
    public synchronized int syntheticCheck() {
        // Gate held: each call returns 0 and counts. On the 15th call the gate is dropped, but
        // that call still returns 0; the next call counts merges again.
        if (isGetConfig) {
            reportSyntheticCount++;
            if (reportSyntheticCount >= 15) {
                reportSyntheticCount = 0;
                isGetConfig = false;
            }
            return 0;
        }
        // Example with rate 5 and a stored count of 3: sucCount 4, remain 1, 4 is stored. Next
        // call: sucCount 5, 5 % 5 == 0, the gate is set, the count resets to 0, a request is sent
        // and 0 is returned. If the rate drops from 10 to 5 with 7 stored, sucCount 8 gives remain
        // -3 and no request until 10.
        int rate = getCombineRate();
        int sucCount = DataCenter.getInt(KEY_SYNTHETIC_COUNT, 0) + 1;
        int remain = rate - sucCount;

        if (sucCount % rate == 0) {
            isGetConfig = true;
            DataCenter.putInt(KEY_SYNTHETIC_COUNT, 0);
            // Throttled to one request per 2 seconds. When throttled, the gate stays set and
            // remain is 0, so later calls wait on a claim, a failure or 15 gated calls.
            if (XSSdk.getCurrentTime() - lastGetConfigTime > 2 * 1000) {
                lastGetConfigTime = XSSdk.getCurrentTime();
                // Asks for the new-user packet (7) while nothing has been claimed yet, otherwise a
                // merge packet (1).
                getWinRewardConfig(getSUCCCOUNT() <= 0 ? 7 : 1);
                return 0;
            }
        } else {
            DataCenter.putInt(KEY_SYNTHETIC_COUNT, sucCount);
        }
        return remain;
    }

    //source 1 合成红包 2 运气红包 3 目标红包 6 螃蟹 7 新人
    public void getWinRewardConfig(final int source) {

        // Target packets (3) return here with no callback at all, so the caller gets no
        // redpacket_config for them.
        if (source == 3) {
            return;
        }

        // Without a loaded config, no request is sent; the merge gate is released for sources 1
        // and 7 so the player can keep merging, and an error is reported.
        if (!isConfigReady()) {
            if (source == 1 || source == 7) {
                isGetConfig = false;
            }
            sendWinRedPacketConfigCallback(new RedPacketConfigResult(-1, "红包配置读取失败", null));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        String url = null;
        int times = getSUCCCOUNT();
        if (source == 7 || source == 1) {
            // The request asks for the next success count, which is saved only when the reward is
            // claimed.
            times = getSUCCCOUNT() + 1;

            // doingRewardTimes holds the count of the config request in flight and is reset to -1 by
            // every callback. A matching count means that request is still in flight, and a second
            // one is not sent.
            if (times == doingRewardTimes) {
                isGetConfig = false;
                return;
            }
            // The RP_CONFIG event is sent only after the in-flight check, so duplicate calls are
            // not reported.
            onRedPacketEvent("RP_CONFIG", source);

            doingRewardTimes = times;
            // times is the claimed count plus 1, so any value above 1 means a red packet was
            // claimed before and the new-user reward is refused.
            if (times > 1 && source == 7) {
                isGetConfig = false;
                sendWinRedPacketConfigCallback(new RedPacketConfigResult(-1, "您已领取过新人奖励", null));
                return;
            }
            params.put("gateNumber", times);
            params.put("questionId", times);
            url = "xigua/gate/reportV1";
        } else {
            params.put("redPackType", source);
            url = "xigua/redpack/info/show/v1";
        }
        // Effectively-final copy of the requested count for the callback; sources 1 and 7 store it
        // as the config's times and index.
        final int finalTimes = times;

        postRequest(url, params, new RequestHandler<RedPacketValue>() {
            @Override
            public void onPostRequestSuccess(String url, RedPacketValue result, String response) {
                if (result.data != null) {
                    RedPacketRewardConfig rewardConfig = new RedPacketRewardConfig();
                    rewardConfig.realSource = source;
                    // Every fetched config is tagged 1001, the only type the private claim method
                    // accepts; realSource keeps the requesting source for branching and events.
                    rewardConfig.source = 1001;
                    // While LuckDrawServiceV3 reports a warning, the amount shown is forced to
                    // 0.01 regardless of the server amount.
                    if (ServiceManager.getService(LuckDrawServiceV3.class).isWarning()) {
                        rewardConfig.value = 0.01f;
                    } else {
                        rewardConfig.value = Utils.getFloatValue(result.data.amount);
                    }
                    rewardConfig.type = 3;
                    // antiTag 1 marks the config as anti mode and is also stored as today's anti
                    // mode, stamping the shared daily date.
                    rewardConfig.antiMode = result.data.antiTag == 1;
                    setAntiMode(result.data.antiTag);

                    // For merge and new-user packets, the double-reward video flag comes from the
                    // server's videoMultipleTag when isQtsOpen, otherwise from the local force
                    // rules. hasExtraReward also advances the stored LAST_FORCE_INFO when it
                    // returns true.
                    if (source == 7 || source == 1) {
                        if (ServiceManager.getService(InitConfigService.class).isQtsOpen()) {
                            rewardConfig.hasExtraRewardv2 = result.data.videoMultipleTag == 1;
                        } else {
                            rewardConfig.hasExtraRewardv2 = hasExtraReward(finalTimes);
                        }
                        // Full-screen video is chosen only when a double reward is offered, and
                        // only while the count is within config.data.fullvideo.
                        if (rewardConfig.hasExtraRewardv2) {
                            rewardConfig.isFullVideo = isFullVideoMode(finalTimes);
                        }
                        rewardConfig.times = finalTimes;
                        rewardConfig.index = finalTimes;
                    } else {
                        // Lucky, crab and other sources always offer doubling through a reward
                        // video.
                        rewardConfig.hasExtraRewardv2 = true;
                        rewardConfig.isFullVideo = false;
                    }

                    // isMoveDown is set only while the game balance is below 300; otherwise it
                    // keeps the RedPacketRewardConfig default.
                    if (ServiceManager.getService(GameDataService.class).getAmount() < 300.0f) {
                        rewardConfig.isMoveDown = true;
                    }
                    // The next-level count and level from the response are kept on the config for
                    // the overlay view and also persisted.
                    rewardConfig.nextLevelTitleCount = result.data.nextLevelTitleCount;
                    DataCenter.putInt(KEY_NEXT_LEVEL_COUNT, result.data.nextLevelTitleCount);
                    rewardConfig.level = result.data.level;
                    if (DataCenter.getInt(KEY_USER_LEVEL, 0) != result.data.level) {
                        DataCenter.putInt(KEY_USER_LEVEL, result.data.level);
                    }
                    rewardConfig.huanChongStatus = result.data.huanChongStatus;
                    // Cached under the config's own configId, the key the caller passes back to
                    // open, claim or close the packet.
                    rewardConfigMap.put(rewardConfig.configId, rewardConfig);
                    sendWinRedPacketConfigCallback(new RedPacketConfigResult(0, "", rewardConfig));
                } else {
                    sendWinRedPacketConfigCallback(new RedPacketConfigResult(-1, "红包配置读取失败，请检查您的网络链接", null));
                }
            }

            @Override
            public void onPostRequestFail(String url, int code, String msg) {
                // Network failure releases the merge gate for sources 1 and 7 so merging can
                // trigger a new request.
                if (source == 1 || source == 7) {
                    isGetConfig = false;
                }
                sendWinRedPacketConfigCallback(new RedPacketConfigResult(-1, "红包配置读取失败，请检查您的网络链接", null));
            }

            @Override
            public void onPostRequestServerError(String url, String code, String message) {
                if (source == 1 || source == 7) {
                    isGetConfig = false;
                }
                sendWinRedPacketConfigCallback(new RedPacketConfigResult(-1, message, null));
            }
        });
    }

    /**
     * Counts merges in memory while no packet is open. With rate 5, calls 1 to 4 return false and
     * call 5 returns true. While a packet view is open, merges count as ignored; the 15th resets
     * redPacketOpen, logs COMBINECOUNT_ERROR and returns true.
     */
    private boolean hasCombineRedPacket() {
        if (!redPacketOpen) {
            combineCount++;
            ignoreCombineCount = 0;
            int rate = getCombineRate();

            // Runs after the increment, so the tip reflects the merges still needed after this
            // one.
            checkNextRedPacketCombineCount(rate);

            if (combineCount % rate == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            ignoreCombineCount++;
            if (ignoreCombineCount >= 15) {
                redPacketOpen = false;
                ignoreCombineCount = 0;
                UnityNative.OnEvent("COMBINECOUNT_ERROR");
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the rate of the first rule whose inclusive range [times[0], times[1]] contains the
     * claimed count, with -1 meaning an open end. Example: rules [-1,10] rate 3 and [11,-1] rate 6
     * give 3 at count 10 and 6 at count 11; with no rules the rate is 5.
     */
    private int getCombineRate() {
        List<CombineRule> cfgs = ServiceManager.getService(InitConfigService.class).getCombineRules();
        if (cfgs != null && !cfgs.isEmpty()) {
            int currentTimes = getSUCCCOUNT();
            for (CombineRule rule : cfgs) {
                if ((rule.times[0] == -1 || rule.times[0] <= currentTimes) && (rule.times[1] == -1
                        || rule.times[1] >= currentTimes)) {
                    return rule.rate;
                }
            }
        }
        return 5;
    }

    //检测下一个合成红包合成进度
    public void checkNextRedPacketCombineCount() {
        int rate = getCombineRate();
        checkNextRedPacketCombineCount(rate);
    }

    private void checkNextRedPacketCombineCount(int rate) {
        // Merges left until the next boundary, from 1 up to rate. Example: rate 5 and combineCount
        // 7 give 7 % 5 = 2, so diff 3; exactly on a boundary diff equals rate.
        int diff = rate - (combineCount % rate);
        int[] tips = ServiceManager.getService(InitConfigService.class).getCombineTip();
        // A tip with the real diff is sent only when diff equals one of the configured tip values;
        // otherwise the receiver gets diff 0. Exceptions from building the JSON are swallowed.
        if (tips != null && tips.length > 0) {
            for (int tip : tips) {
                if (diff == tip) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("diff", diff);
                        BridgeHelper.getBridge().XSSdkCallback("ShowCombineTip", object.toString());
                    } catch (Exception e) {
                    }
                    return;
                }
            }
        }
        try {
            JSONObject object = new JSONObject();
            object.put("diff", 0);
            BridgeHelper.getBridge().XSSdkCallback("ShowCombineTip", object.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Rules are tried in order; a rule whose count range matches but yields false lets later rules
     * be tried. Example: times [1,-1], rate [3,5], nothing stored: true at count 3 (1+3-1), saving
     * "1_0_3". Next, index 1 needs 3+5=8, saving "1_1_8". Then the index wraps to 0 and needs
     * 8+3=11.
     */
    private boolean hasExtraReward(int currentTimes) {
        List<AdRule> cfgs = ServiceManager.getService(InitConfigService.class).getForceCfgs();
        if (cfgs != null && !cfgs.isEmpty()) {
            for (AdRule rule : cfgs) {
                if (rule.times[0] == -1 || currentTimes >= rule.times[0]) {
                    if (rule.times[1] == -1 || currentTimes <= rule.times[1]) {

                        int lastTime = -1;
                        int lastIndex = -1;
                        int lastCount = 0;
                        String lastForce = getLastForce();
                        if (!TextUtils.isEmpty(lastForce)) {
                            // Expects the three-part "start_index_count" form that saveLastForce
                            // writes.
                            String[] forces = lastForce.split("_");
                            lastTime = Utils.getIntValue(forces[0]);
                            lastIndex = Utils.getIntValue(forces[1]);
                            lastCount = Utils.getIntValue(forces[2]);
                        }
                        // The stored rule start identifies the rule last used. A different start
                        // means a new rule, so its first interval counts from the rule's own start
                        // rather than the last forced count.
                        if (lastTime == rule.times[0]) {
                            lastIndex++;
                            if (lastIndex > rule.rate.length - 1) {
                                lastIndex = 0;
                            }
                            if (currentTimes >= lastCount + rule.rate[lastIndex]) {
                                saveLastForce(rule.times[0], lastIndex, currentTimes);
                                return true;
                            }
                        } else {
                            if (currentTimes >= rule.times[0] + rule.rate[0] - 1) {
                                saveLastForce(rule.times[0], 0, currentTimes);
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    private void saveLastForce(int time, int index, int currentTimes) {
        // Stored as "start_index_count", for example "1_0_3", read back by hasExtraReward.
        DataCenter.putString(LAST_FORCE_INFO, time + "_" + index + "_" + currentTimes);
    }

    private String getLastForce() {
        return DataCenter.getString(LAST_FORCE_INFO, null);
    }

    /**
     * Full-screen video applies while the count is at most config.data.fullvideo; with no config
     * it is never chosen.
     */
    private boolean isFullVideoMode(int currentTimes) {
        if (!isConfigReady()) {
            return false;
        }
        return currentTimes <= config.data.fullvideo;
    }

    /**
     * Claim entry for a configId. The overlay is removed first, then a claim is rejected for an
     * unknown id, an id already being claimed, or a huanChongStatus config outside anti mode. Each
     * rejection goes back as a -1 result.
     */
    public void getRedPacketReward(final String configId, boolean antiMode) {
        removeRedPacketView();
        final RedPacketRewardConfig rewardConfig = rewardConfigMap.get(configId);
        if (rewardConfig == null) {
            sendRedPacketRewardCallback(new RedPacketRewardResult(-1, "未找到红包配置", configId, 1, 0, 0));
            return;
        }
        if (rewardDoingMap.contains(configId)) {
            sendRedPacketRewardCallback(new RedPacketRewardResult(-1, "红包正在领取中", configId, 1, 0, rewardConfig.realSource));
            return;
        }
        if (!antiMode && rewardConfig.huanChongStatus) {
            sendRedPacketRewardCallback(new RedPacketRewardResult(-1, "继续游戏", configId, 1, 0, rewardConfig.realSource));
            return;
        }
        onRedPacketEvent("RP_START_" + (rewardConfig.hasExtraRewardv2 ? "1" : "0") + ":" + (antiMode ? 1 : 0), rewardConfig.realSource);

        // Marked before any branch so a repeat call during video playback is rejected.
        rewardDoingMap.add(configId);
        // New-user (7) and source 8 packets, and non-anti packets without doubling, are claimed at
        // once as a single reward with no video.
        if (rewardConfig.realSource == 7) {
            getRedPacketReward(rewardConfig, false);
        } else if (rewardConfig.realSource == 8) {
            getRedPacketReward(rewardConfig, false);
        } else if (!antiMode && !rewardConfig.hasExtraRewardv2) {
            getRedPacketReward(rewardConfig, false);
        } else {

            // The reward tip toast appears only for merge packets that double through a reward
            // video.
            if (!rewardConfig.isFullVideo && rewardConfig.hasExtraRewardv2 && rewardConfig.realSource == 1) {
                showRewardTip(rewardConfig.times);
            }

            AdData adData = new AdData();
            adData.setId(rewardConfig.realSource + "");
            adData.setSource(rewardConfig.realSource + "");

            if (rewardConfig.isFullVideo) {
                adData.setType("full_video");
                // Full-screen videos set the cooldown-ignore flag; reward videos do not.
                adData.setCdIgnor(true);
            } else
                adData.setType("reward_video");

            adData.setRedPacket(true);

            SafeToast.show(XSBusi.context, "看完视频，现金奖励即可翻倍", Toast.LENGTH_SHORT);
            XSAdSdk.showAd(adData, new XSAdSdk.VideoRewardCallback() {

                // Per-claim start time of playback, read by onAdOver to measure the watched time.
                private long playTime = 0;

                @Override
                public void onAdPlay() {
                    playTime = SystemClock.elapsedRealtime();
                }

                @Override
                public void onAdOver() {
                    // A full-screen video watched for less than config.data.playTime seconds gives
                    // a single reward. Example: playTime 15 and 10 s watched gives 10000 < 15000,
                    // so single. If onAdPlay never ran, playTime stays 0 and the elapsed time is
                    // the uptime since boot. Reward videos always double.
                    if (rewardConfig.isFullVideo) {
                        long time = SystemClock.elapsedRealtime() - playTime;
                        if (time < config.data.playTime * 1000) {
                            getRedPacketReward(rewardConfig, false);
                            return;
                        }
                    }
                    getRedPacketReward(rewardConfig, true);
                }

                @Override
                public void onAdError() {
                    // Unmarked so the player can retry; the config stays cached. A playback error
                    // reports -2 and a cooldown reports -3.
                    rewardDoingMap.remove(configId);
                    sendRedPacketRewardCallback(new RedPacketRewardResult(-2, "视频播放失败，请重试领取", configId, 1, 0, rewardConfig.realSource));
                }

                @Override
                public void onAdCD() {
                    rewardDoingMap.remove(configId);
                    sendRedPacketRewardCallback(new RedPacketRewardResult(-3, "", configId, 1, 0, rewardConfig.realSource));
                }
            });
        }
    }

    private void getRedPacketReward(final RedPacketRewardConfig rewardConfig, boolean doubleReward) {
        // Cleared before the request, so the merge gate reopens whatever the claim's result.
        isGetConfig = false;
        Map<String, Object> map = new HashMap<>();
        if (rewardConfig.source == 1001) {

            String url = null;
            if (rewardConfig.realSource == 1 || rewardConfig.realSource == 7) {
                map.put("gateNumber", rewardConfig.times);
                map.put("questionId", rewardConfig.index);
                url = "xigua/gate/rewardV1";
            } else {
                map.put("redPackType", rewardConfig.realSource);
                url = "xigua/redpack/info/draw";
            }

            // Posted before the request so the -4 fallback covers a slow response; any result
            // callback cancels it.
            mHandler.postDelayed(redPacketDoudiTask, 5000);
            // 1 asks the server for the doubled amount, 0 for the single one.
            map.put("rewardType", doubleReward ? 1 : 0);
            postRequest(url, map, new RequestHandler<RedPacketGetResult>() {
                @Override
                public void onPostRequestSuccess(String url, RedPacketGetResult redPacketReward, String response) {
                    rewardDoingMap.remove(rewardConfig.configId);
                    // Expects a non-null data object; an empty amount or balance counts as a
                    // failed claim, logged with the source and leaving the config cached for
                    // retry.
                    if (TextUtils.isEmpty(redPacketReward.data.amount)
                            || TextUtils.isEmpty(redPacketReward.data.balance)) {
                        UnityNative.OnEvent("REDPACKET_SERVER_ERROR_" + rewardConfig.source);
                        sendRedPacketRewardCallback(new RedPacketRewardResult(-1, "网络请求失败，请检查您的网络链接", rewardConfig.configId, 1, 0, rewardConfig.realSource));
                    } else {

                        // Removed only on success, so the same configId cannot be claimed twice.
                        rewardConfigMap.remove(rewardConfig.configId);
                        if (rewardConfig.realSource == 1 || rewardConfig.realSource == 7) {
                            // Stores the count that the claimed config was fetched with.
                            setSUCCCount(rewardConfig.times);
                            // Adds to today's success count through addDailySUCCount, which resets
                            // it first on a new day.
                            addDailySUCCount();
                            // With a balance of at least 300 and today's bear count exactly at the
                            // second withdraw limit, the withdraw config is fetched again.
                            if (Double.parseDouble(XSBusiSdk.getUserAmount()) >= 300 && getDailyBearCount() == ServiceManager.getService(InitConfigService.class).getWithdrawSecondLimit()) {
                                ServiceManager.getService(WithdrawServiceV5.class).getWithdrawConfig();
                            }
                        }
                        // Marks withdraw data stale so WithdrawServiceV5 reloads it.
                        WithdrawServiceV5.isExpired = true;

                        // Passes the 1001 tag, not realSource, with the server's amount and
                        // balance strings.
                        ServiceManager.getService(GameDataService.class).onReward(rewardConfig.source, redPacketReward.data.amount, redPacketReward.data.balance);

                        XSBusiSdk.refreshAccount();
                        sendRedPacketRewardCallback(new RedPacketRewardResult(0, "", rewardConfig.configId, 1, Utils.formatFloatValue(Utils.getFloatValue(redPacketReward.data.amount)), rewardConfig.realSource));
                        // Runs after setSUCCCount, so the level report and withdraw info use the
                        // new claimed count.
                        onRedPacketRewardSuccess();

                        if (rewardConfig.realSource == 7 || rewardConfig.realSource == 1) {
                            UnityNative.OnEvent("redpacket_combine", "{\"value\":\"2\"}");
                        } else if (rewardConfig.realSource == 3) {
                            UnityNative.OnEvent("redpacket_target", "{\"value\":\"1\"}");
                        } else if (rewardConfig.realSource == 2) {
                            UnityNative.OnEvent("redpacket_lucky", "{\"value\":\"1\"}");
                        } else if (rewardConfig.realSource == 6) {
                            UnityNative.OnEvent("redpacket_crab");
                        }
                    }
                }

                @Override
                public void onPostRequestFail(String url, int code, String msg) {
                    rewardDoingMap.remove(rewardConfig.configId);
                    sendRedPacketRewardCallback(new RedPacketRewardResult(-1, "网络请求失败，请检查您的网络链接", rewardConfig.configId, 1, 0, rewardConfig.realSource));
                }

                @Override
                public void onPostRequestServerError(String url, String code, String message) {
                    rewardDoingMap.remove(rewardConfig.configId);
                    sendRedPacketRewardCallback(new RedPacketRewardResult(-1, message, rewardConfig.configId, 1, 0, rewardConfig.realSource));
                }
            });

        } else {
            // Reached only for configs whose source is not 1001; the configId stays marked as
            // being claimed.
            sendRedPacketRewardCallback(new RedPacketRewardResult(-1, "不支持的红包类型", rewardConfig.configId, 1, 0, rewardConfig.realSource));
        }
    }

    private void sendRedPacketRewardCallback(RedPacketRewardResult rewardResult) {
        // Every reward result passes here, including the -4 fallback. It clears the in-flight
        // count, reopens merge counting and cancels a pending fallback before notifying the
        // bridge.
        doingRewardTimes = -1;
        redPacketOpen = false;
        mHandler.removeCallbacks(redPacketDoudiTask);
        BridgeHelper.getBridge().XSSdkCallback("redpacket_got", JSON.toJSONString(rewardResult));
    }

    public boolean isConfigReady() {
        // Same test as isConfigDataReady below.
        return config != null && config.data != null;
    }

    public void onRedPacketOpen(String configId) {
        // Unknown ids do nothing. A known id logs the open event, stops merge counting, schedules
        // an interstitial and shows the overlay view.
        RedPacketRewardConfig rewardConfig = rewardConfigMap.get(configId);
        if (rewardConfig != null) {
            int source = rewardConfig.realSource;
            onRedPacketEvent("RP_OPEN_" + (rewardConfig.hasExtraRewardv2 ? "1" : "0"), source);
            redPacketOpen = true;
            XSAdSdk.showIntersitialDelay(1001);
            addRedPacketView(rewardConfig);
        }
    }

    public void onRedPacketClosed(String configId) {
        // Reset before the readiness check, so closing always allows a new config request for the
        // same count.
        doingRewardTimes = -1;
        if (!isConfigDataReady()) {
            return;
        }
        RedPacketRewardConfig rewardConfig = null;
        if (rewardConfigMap.get(configId) != null) {
            rewardConfig = rewardConfigMap.get(configId);
        }
        // The cached config is dropped even when none existed, and a full-screen video plays with
        // the packet's source, or -1 if the id was unknown; the null callback means its result is
        // ignored.
        rewardConfigMap.remove(configId);
        playCloseFullVideo(rewardConfig != null ? rewardConfig.realSource : -1, null);
    }

    /**
     * Forwards play, finish and error to the optional callback; a cooldown is dropped silently.
     */
    private void playCloseFullVideo(int source, XSAdSdk.VideoRewardCallback callback) {
        AdData adData = new AdData();
        adData.setId(source + "");
        adData.setSource(source + "");
        adData.setType("full_video");
        XSAdSdk.showAd(adData, new XSAdSdk.VideoRewardCallback() {
            @Override
            public void onAdPlay() {
                if (callback != null) {
                    callback.onAdPlay();
                }
            }

            @Override
            public void onAdOver() {
                if (callback != null) {
                    callback.onAdOver();
                }
            }

            @Override
            public void onAdError() {
                if (callback != null) {
                    callback.onAdError();
                }
            }

            @Override
            public void onAdCD() {
            }
        });
    }

    public boolean hasNewReward() {
        // True until the first merge or new-user packet has been claimed.
        return getSUCCCOUNT() == 0;
    }

    public int getDailySUCCount() {
        // checkDailyData first clears a count from an earlier day, so a new day reads 0.
        checkDailyData();
        return DataCenter.getInt(KEY_DAILY_SUC_COUNT, 0);
    }

    /**
     * Reading through getDailySUCCount first clears a count left from an earlier day, so the +1
     * starts from 0 on a new day. An anti mode from an earlier day is cleared too, before the
     * shared date key is stamped.
     */
    public void addDailySUCCount() {
        checkDailyAntiMode();
        DataCenter.putInt(KEY_DAILY_SUC_COUNT, getDailySUCCount() + 1);
        // Stamped after the count is written, using TimeService's server time rather than the
        // device clock.
        DataCenter.putString(KEY_DAILY_DATE, sdf.format(new
                Date(ServiceManager.getService(TimeService.class).getCurrentTime())));
    }

    /**
     * KEY_DAILY_DATE is "yy-MM-dd" of server time and is shared with the anti mode. Writing either
     * value first clears the other from an earlier day, then marks both as belonging to today.
     */
    private synchronized void checkDailyData() {
        if (!sdf.format(new
                Date(ServiceManager.getService(TimeService.class).getCurrentTime())).
                equals(DataCenter.getString(KEY_DAILY_DATE, null))) {
            // The daily task index shares this reset with the success count.
            DataCenter.remove(KEY_DAILY_SUC_COUNT);
            DataCenter.remove(KEY_DAILY_TASK);
        }
    }

    public boolean getAntiMode() {
        // Returns false on a new day, since the stored mode is cleared before being read.
        checkDailyAntiMode();
        return DataCenter.getInt(KEY_ANTI_MODE, 0) == 1;
    }

    /**
     * Also stamps KEY_DAILY_DATE, the date key that the daily success count checks, so a count from
     * an earlier day is cleared first.
     */
    public void setAntiMode(int antiMode) {
        checkDailyData();
        DataCenter.putInt(KEY_ANTI_MODE, antiMode);
        DataCenter.putString(KEY_DAILY_DATE, sdf.format(new
                Date(ServiceManager.getService(TimeService.class).getCurrentTime())));
    }

    /**
     * Clears only the mode and leaves the date stamp; addDailySUCCount and setAntiMode rewrite the
     * stamp after calling this.
     */
    private synchronized void checkDailyAntiMode() {
        if (!sdf.format(new
                Date(ServiceManager.getService(TimeService.class).getCurrentTime())).
                equals(DataCenter.getString(KEY_DAILY_DATE, null))) {
            DataCenter.remove(KEY_ANTI_MODE);
        }
    }

    public boolean isWithdrawItemEnable() {
        // getWithdrawLimit returns 0 here, so this holds for any non-negative claimed count.
        return getSUCCCOUNT() >= getWithdrawLimit();
    }

    private void onRedPacketRewardSuccess() {
        // Pushes withdraw info and reports the level after each successful claim, using the
        // updated claimed count.
        refreshDailyInfo();
        refreshWithdrawInfo();
        syncUserLevel();
        reportLevel(getSUCCCOUNT());
    }

    public boolean isDailyTaskOpen() {
        return false;
    }

    public int getDailyTaskIndex() {
        return 0;
    }

    public String getDailyTaskInfo() {
        return "";

    }

    public void openDailyTask() {

    }

    public RedPacketItem getRedPacketItemById(int id) {
        return null;
    }


    public boolean hasDailyTaskDraw(int id) {
        return false;
    }

    public void onDailyTaskDone() {

    }

    public void refreshDailyInfo() {

    }


    public void onBear() {
        // Marks withdraw data stale, then increments today's bear count before pushing withdraw
        // info, so the pushed bearCount and the event name reflect the new count.
        WithdrawServiceV5.isExpired = true;
        addDailyBearCount();
        refreshWithdrawInfo();
        onRedPacketEvent("ONBEAR_" + getDailyBearCount(), 0);
    }

    public void addDailyBearCount() {
        // Reads through getDailyBearCount, so a count from an earlier day resets to 0 before the
        // +1; the date stamp is written afterwards.
        DataCenter.putInt(KEY_BEAR_COUNT, getDailyBearCount() + 1);
        DataCenter.putString(KEY_BEAR_DATE, sdf.format(new
                Date(ServiceManager.getService(TimeService.class).getCurrentTime())));
    }

    public int getDailyBearCount() {
        // On a day change both the count and its stamp are removed, so the first bear of the day
        // starts from 0.
        if (!sdf.format(new
                Date(ServiceManager.getService(TimeService.class).getCurrentTime())).
                equals(DataCenter.getString(KEY_BEAR_DATE, null))) {
            DataCenter.remove(KEY_BEAR_COUNT);
            DataCenter.remove(KEY_BEAR_DATE);
        }
        return DataCenter.getInt(KEY_BEAR_COUNT, 0);
    }

    public void harvest() {
        ServiceManager.getService(TimeService.class).getCurrentTime();
    }

    /**
     * Network failures are retried every 3 seconds until retryCount runs out; server errors are
     * not retried. Example: retryCount 3 makes at most three attempts, with counts 3, 2 and 1,
     * because 1 - 1 is not above 0.
     */
    private void reportHarvest(int gid, int count, int retryCount, long addTime) {
        postRequest("dfdr/reportSpecialAnimal", new HashMap<String, Object>(), new RequestHandler<BaseRespBean>() {
            @Override
            public void onPostRequestSuccess(String url, BaseRespBean dfdrBaseRespBean, String response) {

            }

            @Override
            public void onPostRequestFail(String url, int code, String msg) {
                if (retryCount - 1 > 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reportHarvest(gid, count, retryCount - 1, addTime);
                        }
                    }, 3000);
                }
            }

            @Override
            public void onPostRequestServerError(String url, String code, String message) {

            }
        });
    }

    public int getWithdrawLimit() {
        return 0;
    }

    /**
     * Picks distinct random names until it has min(20, names.length) entries, so the loop ends
     * even with fewer names; an empty array gives an empty list. Each entry gets a random one of
     * the ten amounts.
     */
    public NoticeResult getNoticeList() {
        NoticeResult noticeResult = new NoticeResult();

        String[] names = XSBusi.context.getResources().getStringArray(R.array.name);
        String[] amounts = new String[]{"300元", "0.3元", "500元", "300元", "300元", "300元", "300元", "300元", "500元", "500元"};
        List<Integer> tmpIndexs = new ArrayList<>();
        while (noticeResult.noticeInfos.size() < Math.min(20, names.length)) {
            int index = new Random().nextInt(names.length);
            if (tmpIndexs.contains(index)) {
                continue;
            }
            tmpIndexs.add(index);
            NoticeInfo noticeInfo = new NoticeInfo();
            noticeInfo.name = names[index];
            noticeInfo.amount = amounts[new Random().nextInt(10)];
            noticeResult.noticeInfos.add(noticeInfo);
        }

        return noticeResult;
    }

    /**
     * The level is the first index whose threshold exceeds the claimed count, and progress is the
     * fraction from the previous threshold. Example: thresholds [5,15,30] and count 8 give level 1
     * and (8-5)/(15-5) = 0.3. At or above every threshold, or without config, the default
     * UserLevel is returned.
     */
    public UserLevel getUserLevel() {
        UserLevel result = new UserLevel();
        if (!isConfigDataReady()) {
            return result;
        }
        if (config.data.level == null) {
            return result;

        }
        int current = getSUCCCOUNT();
        for (int i = 0; i < config.data.level.length; i++) {
            if (current < config.data.level[i]) {
                result.level = i;

                int last = 0;
                if (i > 0) {
                    last = config.data.level[i - 1];
                }
                result.progress = Utils.formatFloatValue((current - last) * 1.0f / (config.data.level[i] - last) * 1.0f);
                return result;
            }
        }
        return result;
    }

    /**
     * When the pop is enabled, finish runs at once if the dialog call returns 0, or later when the
     * listener reports button 2; other buttons never call finish. When disabled, finish runs
     * immediately.
     */
    public void checkGDTPop(final GDTPopCallback callback) {
        if (ServiceManager.getService(InitConfigService.class).isGDTPopOpen()) {
            int code = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(new GDTAppDialogClickListener() {
                @Override
                public void onButtonClick(int button) {
                    UnityNative.OnEvent("GDTCLICK_" + button);
                    if (button == 2) {
                        callback.finish();
                    }
                }
            });
            UnityNative.OnEvent("GDTPOP_" + code);
            if (code == 0) {
                callback.finish();
            }
        } else {
            callback.finish();
        }
    }

    /**
     * Every event carries the source, the claimed count and the balance. The first event after the
     * balance passes 300 also gets FLAG300 and the video count, and the persisted flag stops that
     * repeating. JSON errors are swallowed.
     */
    public void onRedPacketEvent(String event, int source) {
        try {
            JSONObject object = new JSONObject();
            object.put("source", source + "");
            object.put("redCount", getSUCCCOUNT() + "");
            object.put("balance", ServiceManager.getService(GameDataService.class).getAmountString());

            if (ServiceManager.getService(GameDataService.class).getAmount() > 300 && !hasReport300()) {
                object.put("FLAG300", "1");
                object.put("VIDEO", AdVideoHelper.getInstance().getVideoCount() + "");
                setReport300();
            }

            UnityNative.OnEventString(event, object.toString());
        } catch (Exception e) {
        }
    }

    private boolean hasReport300() {
        return DataCenter.getInt(KEY_300_REPORT, 0) == 1;
    }

    public void setReport300() {
        DataCenter.putInt(KEY_300_REPORT, 1);
    }

    private void setLocalUserLevel(int level) {
        // Highest level already celebrated in the overlay, so each level-up message for levels up
        // to 10 shows once.
        DataCenter.putInt(USER_LEVEL_DATA, level);
    }

    private int getLocalUserLevel() {
        return DataCenter.getInt(USER_LEVEL_DATA, 0);
    }

    /**
     * Builds the tip on the UI thread in the activity's content frame. Only withdraw limits 5 and
     * 10 have an icon; any other limit returns before the view is added. A click ignores fast
     * repeats, stops the guide animation, removes the view, then calls the listener.
     */
    private void showWithdrawTip(final View.OnClickListener onClickListener) {
        try {
            if (AdVideoHelper.mainActivity == null || AdVideoHelper.mainActivity.get() == null || AdVideoHelper.mainActivity.get().isFinishing()) {
                return;
            }

            AdVideoHelper.mainActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final View view = LayoutInflater.from(AdVideoHelper.mainActivity.get()).inflate(R.layout.withdraw3_tipview_layout, null);
                    ImageView tipIcon = view.findViewById(R.id.withdraw3TipIcon);

                    int limit = ServiceManager.getService(InitConfigService.class).getWithdrawLimit();
                    switch (limit) {
                        case 5:
                            tipIcon.setImageResource(R.mipmap.ic_withdraw3_tip_5);
                            break;
                        case 10:
                            tipIcon.setImageResource(R.mipmap.ic_withdraw3_tip_10);
                            break;
                        default:
                            return;
                    }

                    final View guide = view.findViewById(R.id.withdraw3Guide);
                    final AnimatorSet guideAnim = new AnimatorSet();
                    ObjectAnimator guideXAnim = ObjectAnimator.ofFloat(guide, "rotationX", 0.0F, -25.0F, 0f);
                    guideXAnim.setRepeatCount(ObjectAnimator.INFINITE);
                    guideXAnim.setDuration(1500);

                    ObjectAnimator guideZAnim = ObjectAnimator.ofFloat(guide, "rotation", 0.0F, -15.0F, 0f);
                    guideZAnim.setRepeatCount(ObjectAnimator.INFINITE);
                    guideZAnim.setDuration(1500);
                    guideAnim.playTogether(guideXAnim, guideZAnim);
                    guideAnim.start();

                    view.findViewById(R.id.withdraw3Start).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.isFastClick()) {
                                return;
                            }
                            guideAnim.cancel();
                            FrameLayout container = AdVideoHelper.mainActivity.get().findViewById(android.R.id.content);
                            container.removeView(view);
                            if (onClickListener != null) {
                                onClickListener.onClick(v);
                            }
                        }
                    });

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    FrameLayout container = AdVideoHelper.mainActivity.get().findViewById(android.R.id.content);
                    container.addView(view, params);
                }
            });
        } catch (Exception e) {
        }
    }

    private void showNewUserWithdrawTip() {
        try {

            // The tip shows at most once, only when the withdraw mode is non-zero, an activity is
            // alive and the claimed count has reached the withdraw limit.
            if (ServiceManager.getService(InitConfigService.class).getWithdrawMode() == 0)
                return;

            if (hasShowNewUserWithdrawTip()) {
                return;
            }

            if (AdVideoHelper.mainActivity == null || AdVideoHelper.mainActivity.get() == null || AdVideoHelper.mainActivity.get().isFinishing()) {
                return;
            }

            int withdrawLimit = ServiceManager.getService(InitConfigService.class).getWithdrawLimit();

            if (getSUCCCOUNT() < withdrawLimit) {
                return;
            }

            AdVideoHelper.mainActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final View view = LayoutInflater.from(AdVideoHelper.mainActivity.get()).inflate(R.layout.withdraw_tipview_layout, null);

                    View tipShine = view.findViewById(R.id.withdrawSucTipShine);
                    ObjectAnimator btnShineAnim = ObjectAnimator.ofFloat(tipShine, "rotation", 0.5F, 360.0F);
                    btnShineAnim.setRepeatMode(ObjectAnimator.RESTART);
                    btnShineAnim.setRepeatCount(ObjectAnimator.INFINITE);
                    btnShineAnim.setDuration(5000);
                    btnShineAnim.setInterpolator(new LinearInterpolator());
                    btnShineAnim.start();

                    view.findViewById(R.id.withdraw).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            XSBusiSdk.openWithdraw();
                            XSAdSdk.adContainer.get().removeView(view);
                            UnityNative.OnEvent("WITDRAWTIP_CLICK");
                        }
                    });

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    XSAdSdk.adContainer.get().addView(view, params);

                    // The shown flag is set inside the UI runnable after the view is added, not
                    // when the show is requested.
                    setNewUserWithdrawTipShow();
                }
            });

        } catch (Exception e) {
        }
    }

    private boolean hasShowNewUserWithdrawTip() {
        return DataCenter.getInt(KEY_NEWUSER_WITHDRAWTIP, 0) == 1;
    }

    public void setNewUserWithdrawTipShow() {
        DataCenter.putInt(KEY_NEWUSER_WITHDRAWTIP, 1);
        UnityNative.OnEvent("WITDRAWTIP_SHOW");
    }

    /**
     * Adds the tip to adContainer on the UI thread. A tap on the button or anywhere on the view
     * removes it, and removeRedPacketView also clears it because it empties the same container.
     */
    public void show3maoWithdrawTip() {
        try {
            if (AdVideoHelper.mainActivity == null || AdVideoHelper.mainActivity.get() == null || AdVideoHelper.mainActivity.get().isFinishing()) {
                return;
            }
            AdVideoHelper.mainActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final View view = LayoutInflater.from(AdVideoHelper.mainActivity.get()).inflate(R.layout.withdrawsuc_tipview_layout, null);
                    View withdraw = view.findViewById(R.id.withdrawSpan);
                    setWithdrawTipView(withdraw);

                    View tipShine = view.findViewById(R.id.withdrawSucTipShine);
                    ObjectAnimator btnShineAnim = ObjectAnimator.ofFloat(tipShine, "rotation", 0.5F, 360.0F);
                    btnShineAnim.setRepeatMode(ObjectAnimator.RESTART);
                    btnShineAnim.setRepeatCount(ObjectAnimator.INFINITE);
                    btnShineAnim.setDuration(5000);
                    btnShineAnim.setInterpolator(new LinearInterpolator());
                    btnShineAnim.start();

                    TextView tip = view.findViewById(R.id.withdrawSucTipText);
                    tip.setText(Html.fromHtml("难度降低了<font color=#FF444C>99.92%</font>,预计仅需合成"));
                    tip = view.findViewById(R.id.bearCount);
                    tip.getPaint().setFakeBoldText(true);

                    view.findViewById(R.id.withdrawSucBtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            XSAdSdk.adContainer.get().removeView(view);
                        }
                    });
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            XSAdSdk.adContainer.get().removeView(view);
                        }
                    });

                    ImageView avatar = view.findViewById(R.id.avatar);
                    // The index range 0-9 matches the ten avatar resources below.
                    int index = new Random().nextInt(10);
                    int[] avatars = new int[]{
                            R.mipmap.ic_avatar1, R.mipmap.ic_avatar2, R.mipmap.ic_avatar3, R.mipmap.ic_avatar4, R.mipmap.ic_avatar5,
                            R.mipmap.ic_avatar6, R.mipmap.ic_avatar7, R.mipmap.ic_avatar8, R.mipmap.ic_avatar9, R.mipmap.ic_avatar10,};
                    avatar.setImageResource(avatars[index]);

                    TextView wxWithdrawTip = view.findViewById(R.id.wxWithdrawTip);
                    String[] names = XSBusi.context.getResources().getStringArray(R.array.name);
                    String name = names[new Random().nextInt(names.length)];
                    wxWithdrawTip.setText(Html.fromHtml("恭喜<font color=#FFF600>" + name + "</font>刚刚成功提现<font color=#FFF600>300元</font>到微信账户"));

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    XSAdSdk.adContainer.get().addView(view, params);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Shows cash progress toward 300 only while the balance is below 300. Example: a balance of 75
     * gives a rate of 0.25, the text "25%", and a bar of dip2px(42), since 0.25 * 170 = 42.5 is
     * truncated.
     */
    private void setWithdrawTipView(View tip) {
        float amount = ServiceManager.getService(GameDataService.class).getAmount();
        if (amount < 300) {
            tip.setVisibility(View.VISIBLE);
            TextView textView = tip.findViewById(R.id.withdrawAmount);
            textView.getPaint().setFakeBoldText(true);
            textView.setText(XSBusiSdk.getCashAmount() + "元");
            tip.findViewById(R.id.withdraw).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XSBusiSdk.openWithdraw();
                }
            });

            textView = tip.findViewById(R.id.progressValue);
            textView.getPaint().setFakeBoldText(true);

            ((TextView) tip.findViewById(R.id.progressEnd)).getPaint().setFakeBoldText(true);

            float progressRate = amount / 300f;
            textView.setText(Utils.formatFloatStr(progressRate * 100) + "%");
            View progressView = tip.findViewById(R.id.progress);
            ViewGroup.LayoutParams params = progressView.getLayoutParams();
            params.width = Utils.dip2px(AdVideoHelper.mainActivity.get(), (int) (progressRate * 170));
            progressView.setLayoutParams(params);

            textView = tip.findViewById(R.id.withdrawTip);
            textView.getPaint().setFakeBoldText(true);
            WithdrawInfo withdrawInfo = getWithdrawInfo();
            textView.setText(Html.fromHtml("再赚<font color=#ED1100>" + Utils.formatFloatStr(withdrawInfo.diffAmount)
                    + " 元</font><br/>可提现<font color=#ED1100>" + Utils.formatFloatStr(withdrawInfo.withdrawAmount) + " 元</font>"));

        } else {
            tip.setVisibility(View.GONE);
        }
    }

    public void addRedPacketView(final RedPacketRewardConfig rewardConfig) {
        try {
            if (AdVideoHelper.mainActivity == null || AdVideoHelper.mainActivity.get() == null || AdVideoHelper.mainActivity.get().isFinishing()) {
                return;
            }
            AdVideoHelper.mainActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Already on the UI thread here, and runOnUiThread runs at once on that
                    // thread, so the old overlay is gone before the new one is added.
                    removeRedPacketView();
                    View view = LayoutInflater.from(AdVideoHelper.mainActivity.get()).inflate(R.layout.redpacket_view_layout, null);


                    View llLevel = view.findViewById(R.id.quiz_level_rl);
                    TextView score = view.findViewById(R.id.quiz_level_tips);
                    TextView quizLastLevel = view.findViewById(R.id.quiz_last_level);
                    TextView quizCurrentLevel = view.findViewById(R.id.quiz_current_level);
                    ProgressBar pbLevel = view.findViewById(R.id.quiz_level_pb);
                    TextView quizLevelDesc = view.findViewById(R.id.quiz_level_desc);
                    // No level block for level 29 and above. Up to level 10, a level-up line shows
                    // once per new level above the stored one. Levels 11 to 28 show progress
                    // toward the next level; example: nextLevelTitleCount 50 and times 47 give 3
                    // more packets, and the count never shows below 1.
                    if (rewardConfig.level < 29) {

                        if (rewardConfig.level <= 10) {
                            int local = getLocalUserLevel();
                            if (rewardConfig.level > local) {
                                setLocalUserLevel(rewardConfig.level);
                                llLevel.setVisibility(View.VISIBLE);
                                score.setVisibility(View.VISIBLE);
                                quizLastLevel.setText("Lv" + (rewardConfig.level - 1));
                                quizCurrentLevel.setText("Lv" + (rewardConfig.level));

                                pbLevel.setMax(1);
                                pbLevel.setProgress(1);
                                score.setText("超过" + (90 + new Random().nextInt(9)) + "%的人");
                                quizLevelDesc.setText(Html.fromHtml("<font color='#FFFFFF'>" + "恭喜您的用户等级达到" + "</font>" + "<font color='#ECC83E'> " + rewardConfig.level + " </font>" + "<font color='#FFFFFF'>" + "级" + "</font>"));
                            }
                        } else {
                            llLevel.setVisibility(View.VISIBLE);
                            score.setVisibility(View.GONE);
                            quizLastLevel.setText("Lv" + (rewardConfig.level));
                            quizCurrentLevel.setText("Lv" + (rewardConfig.level + 1));
                            pbLevel.setMax(rewardConfig.nextLevelTitleCount);
                            pbLevel.setProgress(rewardConfig.times);
                            int left = rewardConfig.nextLevelTitleCount - rewardConfig.times;
                            quizLevelDesc.setText(Html.fromHtml("<font color='#FFFFFF'>" + "还需领取" + "</font>" + "<font color='#ECC83E'> " + (left > 0 ? left : 1) + " </font>" + "<font color='#FFFFFF'>" + "个红包升到" + "</font>" + "<font color='#ECC83E'> " + (rewardConfig.level + 1) + " </font>" + "<font color='#FFFFFF'>" + "级" + "</font"));

                        }
                    }
                    TextView antiTips = view.findViewById(R.id.antiTips);
                    // The anti-mode notice is shown only for anti-mode configs; otherwise the
                    // layout's own visibility applies.
                    if (rewardConfig.antiMode) {
                        antiTips.setVisibility(View.VISIBLE);
                    }

                    View withdraw = view.findViewById(R.id.withdrawSpan);
                    setWithdrawTipView(withdraw);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    XSAdSdk.adContainer.get().addView(view, params);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Removes every view in adContainer, including the withdraw tips added there, not only the
     * red-packet overlay.
     */
    public void removeRedPacketView(){
        try {
            if (AdVideoHelper.mainActivity == null || AdVideoHelper.mainActivity.get() == null || AdVideoHelper.mainActivity.get().isFinishing()) {
                return;
            }
            AdVideoHelper.mainActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    XSAdSdk.adContainer.get().removeAllViews();
                }
            });
        } catch (Exception e) {
        }
    }

    public boolean isConfigDataReady() {
        return config != null && config.data != null;
    }

    private void showRewardTip(int currentRedCount) {
        int tipTimes = ServiceManager.getService(InitConfigService.class).getRewardTipCount();
        // The toast shows while fewer tips have been shown than the configured total, and each
        // showing counts toward that total.
        if (hasRewardTip(tipTimes)) {
            int needTimes = getRewardTipNeedTimes(tipTimes);
            addRewardTipCount();
            RewardToast.showRewardToast(needTimes);
        }
    }

    /**
     * needTimes is 20 minus 5 per tip already shown, with 5 as the floor. Example: 0 shown gives
     * 20, 1 gives 15, 3 gives 5, and 4 computes 0 and returns 5. It returns 0 once every tip has
     * been shown.
     */
    public int getRewardTipNeedTimes(int totalTipCount) {
        int popCount = DataCenter.getInt(KEY_REWARD_TIP, 0);
        if (totalTipCount > popCount) {
            int needTimes = 20 - popCount * 5;
            return needTimes > 0 ? needTimes : 5;
        }
        return 0;
    }

    private boolean hasRewardTip(int totalCount) {
        int popCount = DataCenter.getInt(KEY_REWARD_TIP, 0);
        return totalCount > popCount;
    }

    private void addRewardTipBear() {
        int totalCount = ServiceManager.getService(InitConfigService.class).getRewardTipCount();
        // Counts bear events only after all configured tips have been shown, and only when tips
        // are enabled at all.
        if (totalCount > 0 && totalCount <= DataCenter.getInt(KEY_REWARD_TIP, 0)) {
            DataCenter.putInt(KEY_REWARD_BEAR, DataCenter.getInt(KEY_REWARD_BEAR, 0) + 1);
        }
    }

    private void addRewardTipCount() {
        DataCenter.putInt(KEY_REWARD_TIP, DataCenter.getInt(KEY_REWARD_TIP, 0) + 1);
    }

    public void add2048Count() {
        report2048();
    }

    public int get2048Count() {
        return DataCenter.getInt(KEY_2048_COUNT, 0);
    }

    /**
     * The local 2048 count rises only after the server accepts the report. Then the bridge gets a
     * "synthetic_count" callback and onBear runs; failures change nothing.
     */
    public void report2048() {
        Map<String, Object> params = new HashMap<>();
        postRequest("xigua/reportSpecialGateCount", params, new RequestHandler<BaseRespBean>() {
            @Override
            public void onPostRequestSuccess(String url, BaseRespBean baseRespBean, String response) {
                DataCenter.putInt(KEY_2048_COUNT, DataCenter.getInt(KEY_2048_COUNT, 0) + 1);
                BridgeHelper.getBridge().XSSdkCallback(KEY_SYNTHETIC_COUNT, "{}");
                onBear();
            }

            @Override
            public void onPostRequestFail(String url, int code, String msg) {
            }

            @Override
            public void onPostRequestServerError(String url, String code, String message) {
            }
        });
    }

    private long getCDRewardCD(int group) {
        return Integer.MAX_VALUE;
    }

    public void syncUserLevel() {

    }

    /**
     * A balance of 0 needs 300, a balance below 300 needs the formatted remainder, and a balance
     * of at least 300 needs 0. In that last case bearCount is today's remaining bears, unless the
     * 300 login period is over, when it is 0. If today's bears already exceed the limit,
     * diffAmount and bearCount keep their WithdrawInfo defaults.
     */
    public WithdrawInfo getWithdrawInfo() {

        WithdrawInfo redPacketWithdrawInfo = new WithdrawInfo();

        float amount = ServiceManager.getService(GameDataService.class).getAmount();

        if (amount == 0) {
            redPacketWithdrawInfo.diffAmount = 300;
        } else if (amount >= 300) {

            if (ServiceManager.getService(WithdrawServiceV5.class).is300LoginDateOver()) {
                redPacketWithdrawInfo.diffAmount = 0;
                redPacketWithdrawInfo.bearCount = 0;
            } else {
                int bearLimit = ServiceManager.getService(InitConfigService.class).getBearCount();
                int diffBearCount = bearLimit - getDailyBearCount();

                if (diffBearCount >= 0) {

                    redPacketWithdrawInfo.diffAmount = 0;
                    redPacketWithdrawInfo.bearCount = diffBearCount;


                }
            }

        } else {
            redPacketWithdrawInfo.diffAmount = Utils.formatFloatValue(300 - amount);
        }
        redPacketWithdrawInfo.redCount = 0;
        redPacketWithdrawInfo.withdrawAmount = 300;

        return redPacketWithdrawInfo;
    }

    public void refreshWithdrawInfo() {
        // Pushes the same data that getWithdrawInfo returns to the bridge as "withdraw_update"; it
        // is called after each claim and each bear.
        BridgeHelper.getBridge().XSSdkCallback("withdraw_update", JSON.toJSONString(getWithdrawInfo()));
    }

    public String getUserLevelStr() {
        return "";
    }

}
