/*
 * Runs the in-game cash withdrawal flow and serves the withdrawal config, guide-bubble text and
 * red-dot state built from it. The config comes from the base service and is cached here until the
 * static isExpired flag is set again. A withdrawal goes through withdraw, which checks local
 * rules, posts the request and passes every outcome through sendWithdrawResult. That call either
 * reloads the config first or goes straight to onWithdrawComplete, which clears the in-progress
 * state and calls the stored callback once. Several helpers also read other services through
 * ServiceManager and values from XSBusiSdk and DataCenter.
 */
package com.valrera.android.xsbusi.service;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import cn.tongdun.android.shell.FMAgent;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.valrera.android.sdk.utils.SafeToast;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.bridge.BridgeHelper;
import com.valrera.android.xsbusi.bridge.android.WithdrawCallback;
import com.valrera.android.xsbusi.bridge.android.WithdrawConfigCallback;
import com.valrera.android.xsbusi.bridge.android.WithdrawRecordCallback;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.gamemodule.WithdrawResult;
import com.valrera.android.xsbusi.module.GuideBean;
import com.valrera.android.xsbusi.module.LuckDrawReward;
import com.valrera.android.xsbusi.module.WithdrawBeanV3;
import com.valrera.android.xsbusi.module.WithdrawConfigV3;
import com.valrera.android.xsbusi.module.WithdrawItemV3;
import com.valrera.android.xsbusi.module.WithdrawRecord;
import com.valrera.android.xsbusi.module.WithdrawRecordList;
import com.valrera.android.xsbusi.utils.BigDecimalUtil;
import com.valrera.android.xsbusi.utils.Utils;
import com.valrera.android.xsbusi.utils.XSSDKDebug;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base class holds the WithdrawConfigV3 in the inherited config field, and the other methods
 * here read config.data.withdrawConfigs from it.
 */
public class WithdrawServiceV5 extends BaseService<WithdrawConfigV3> {

    /**
     * Codes carried in WithdrawResult to the caller; both success codes are 0, and
     * CODE_WXBIND_ERROR is public so code outside this class can compare against it.
     */
    private static final int CODE_BLACKBOX_ERROR = 1001 ;
    private static final int CODE_ITEM_ERROR = 1002;
    private static final int CODE_ITEM_HASDRAW_ERROR = 1003;
    private static final int CODE_ITEM_CONDITION_ERROR = 1004;
    private static final int CODE_ITEM_NOTENOUGH_ERROR = 1005;
    private static final int CODE_WITHDRAW_ERROR = 1006 ;
    public static final int CODE_WXBIND_ERROR = 1007 ;
    private static final int CODE_WITHDRAWSIGN_SUCCESS = 0;
    private static final int CODE_WITHDRAWSIGN_ERROR = 2001;
    private static final int CODE_WITHDRAW_TIMEOUT_ERROR = 1008 ;
    private static final int CODE_WITHDRAW_SUCCESS = 0;
    /**
     * Holds at most one pending config caller; each new expired-config request replaces it, so
     * only the latest caller is notified.
     */
    private WithdrawConfigCallback withdrawConfigCallback;
    private WithdrawCallback withdrawCallback;
    /**
     * Set while a config fetch is in flight, so that repeated getGameConfig calls start at most
     * one checkConfigUpdate.
     */
    private volatile boolean getConfigDoing;
    private WithdrawItemV3 withdrawItem;
    /**
     * withdrawDoing and withdrawTTL together block a second withdrawal while one runs. withdrawTTL
     * is an elapsedRealtime stamp, so changes to the wall clock do not affect it.
     */
    private volatile boolean withdrawDoing;
    private volatile long withdrawTTL;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the service, and toasts
     * and retry delays are posted there.
     */
    private Handler mHandler = new Handler();
    /**
     * This flag is static, so every instance shares it. It starts true, so the first getGameConfig
     * always fetches.
     */
    public static volatile boolean isExpired = true;
    /**
     * Server response codes compared in the withdraw request's server-error handler.
     */
    private static final String RESPCODE_HASDRAW = "100008";
    private static final String RESPCODE_WAIT_WITHDRAW = "100025";
    /**
     * 10 * 60 * 1000 = 600000 ms, so FMAgent is initialized at most once every ten minutes.
     */
    private static final int FMAGENT_INIT_INTERVAL = 10 * 60 * 1000;
    /**
     * Starting at 0 makes the first getGameConfig call always initialize FMAgent.
     */
    private long lastFMAgentInit = 0;

    public WithdrawServiceV5() {
    }

    @Override
    public boolean isExpired() {
        // Reports the shared static flag instead of any expiry logic in the base class.
        return isExpired;
    }

    @Override
    protected void onUpdateConfigSuccess() {
        // Marks the cache fresh and hands config.data to the waiting caller. The callback is
        // cleared afterward, so it fires only once.
        super.onUpdateConfigSuccess();
        isExpired = false;
        getConfigDoing = false;
        if (withdrawConfigCallback != null) {
            withdrawConfigCallback.onWithdrawConfigGet(config.data);
            withdrawConfigCallback = null;
        }
    }

    @Override
    protected void onUpdateConfigFailOver() {
        // When the base class gives up updating, the waiting caller gets null, so callbacks must
        // handle a missing config.
        super.onUpdateConfigFailOver();
        getConfigDoing = false;
        if (withdrawConfigCallback != null) {
            withdrawConfigCallback.onWithdrawConfigGet(null);
            withdrawConfigCallback = null;
        }
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        Map<String, Object> p = new HashMap<>();
        // The config request is tied to the player's current amount string, and
        // refreshWithdrawConfig reuses the same params.
        p.put("amount", ServiceManager.getService(GameDataService.class).getAmountString());
        return p;
    }

    @Override
    protected String getRequestAction() {
        return "xigua/rewardExplain/v1";
    }

    /**
     * Forces the next fetch to run. The null callback is safe here because the expired branch only
     * stores it and never calls it.
     */
    public void getWithdrawConfig() {
        isExpired = true;
        getGameConfig(null);
    }

    public void getGameConfig(WithdrawConfigCallback callback) {
        // Re-initializes FMAgent when more than FMAGENT_INIT_INTERVAL has passed, so the later
        // onEvent call in withdraw has a recent session.
        if (System.currentTimeMillis() - lastFMAgentInit > FMAGENT_INIT_INTERVAL) {
            FMAgent.init(XSBusi.context, FMAgent.ENV_PRODUCTION);
            lastFMAgentInit = System.currentTimeMillis();
        }
        // On a fresh cache the callback is called synchronously with config.data, so callers must
        // pass a non-null callback unless they expired the cache first.
        if (isExpired()) {
            this.withdrawConfigCallback = callback;
            if (!getConfigDoing) {
                getConfigDoing = true;
                checkConfigUpdate();
            }
        } else {
            getConfigDoing = false;
            withdrawConfigCallback = null;
            callback.onWithdrawConfigGet(config.data);
        }
    }


    public void withdraw(int withdrawId, WithdrawCallback callback) {
        // A second call within 90 s of the first is refused with a toast. If the flag is still set
        // after 90 s, for example a call at 95 s, it is logged and the new withdrawal goes ahead.
        if (withdrawDoing && (SystemClock.elapsedRealtime() - withdrawTTL) < 90 * 1000) {
            // The toast is posted through mHandler so it shows on the Handler's thread whatever
            // thread called withdraw.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    SafeToast.show(XSBusi.context, "提现正在进行中，请耐心等待", Toast.LENGTH_SHORT);
                }
            });
            return;
        }else if(withdrawDoing){
            XSSDKDebug.onError("ERROR_WITHDRAW_1008");
        }
        // The flags are set before validation because every exit path below ends in
        // sendWithdrawResult, which leads to onWithdrawComplete, which clears them again.
        withdrawDoing = true;
        withdrawTTL = SystemClock.elapsedRealtime();
        this.withdrawCallback = callback;
        if (!UnityNative.hasRegister()) {
            sendWithdrawResult(new WithdrawResult(CODE_WXBIND_ERROR, "请先绑定微信", false));
            return;
        }
        // FMAgent produces a blackBox token sent with the request. An empty token aborts with a
        // non-refresh error, so the user can simply retry.
        String blackBox = FMAgent.onEvent(XSBusi.context);
        if (TextUtils.isEmpty(blackBox)) {
            sendWithdrawResult(new WithdrawResult(CODE_BLACKBOX_ERROR, "正在检测支付环境，请稍后重试。", false));
            XSSDKDebug.onError("ERROR_WITHDRAW_1001");
            return;
        }
        // The item is kept in a field because the success handler reads its balance after the
        // request returns.
        withdrawItem = getWithdrawItemById(withdrawId);
        if (withdrawItem == null) {
            sendWithdrawResult(new WithdrawResult(CODE_ITEM_ERROR, "提现额度未开启", true));
            XSSDKDebug.onError("ERROR_WITHDRAW_1002");
            return;
        }
        // Only type-1 items have a use count. With residue 0, daysUp 1 picks the daily-limit
        // message and any other value picks the already-claimed message; both refresh the config.
        if (hasTimeLimit(withdrawItem) && withdrawItem.residue == 0) {
            if (withdrawItem.daysUp == 1) {
                sendWithdrawResult(new WithdrawResult(CODE_ITEM_HASDRAW_ERROR, "今日次数用完，明日再来领取吧！", true));
            } else {
                sendWithdrawResult(new WithdrawResult(CODE_ITEM_HASDRAW_ERROR, "您已领取该福利", true));
            }
            return;
        }
        // The item's balance string is parsed to a float and compared with the player's amount.
        // For example, balance "50" against amount 30.0 is refused before any request is sent.
        if (Utils.getFloatValue(withdrawItem.balance) > ServiceManager.getService(GameDataService.class).getAmount()) {
            sendWithdrawResult(new WithdrawResult(CODE_ITEM_NOTENOUGH_ERROR, "余额不足，无法提现", false));
            return;
        }
        try {
            Map<String, Object> p = new HashMap<>();
            p.put("blackBox", blackBox);
            p.put("n", withdrawId);
            p.put("amount", ServiceManager.getService(GameDataService.class).getAmountString());
            // The types value depends only on whether the item balance is exactly the string
            // "0.3": 14 for it, 19 for every other item.
            p.put("dfdrRewardType", 2);
            if ("0.3".equals(withdrawItem.balance)) {
                p.put("types", 14);
            } else {
                p.put("types", 19);
            }
            postRequest("withdraw", p, new RequestHandler<WithdrawBeanV3>() {
                @Override
                public void onPostRequestSuccess(String action, WithdrawBeanV3 response, String msg) {
                    // For items other than "0.3", the local game balance is updated from the
                    // server's returned balance before the result is sent.
                    if (!"0.3".equals(withdrawItem.balance)) {
                        ServiceManager.getService(GameDataService.class).onWithdraw(response.data.balance);
                    }
                    // Success is sent with refresh true, so the caller gets it only after the
                    // config reload finishes or gives up, and residue counts are current by then.
                    sendWithdrawResult(new WithdrawResult(CODE_WITHDRAW_SUCCESS, response.msg + "", true));
                }

                @Override
                public void onPostRequestFail(String action, int code, String msg) {
                    // Transport failures do not refresh the config, so the error reaches the
                    // caller at once.
                    onWithdrawRequestError(msg + "", false);
                }

                @Override
                public void onPostRequestServerError(String action, String code, String msg) {
                    // Every server error code, including these two, is sent with refresh true.
                    if (RESPCODE_HASDRAW.equals(code)) {
                        onWithdrawRequestError(msg + "", true);
                    } else if (RESPCODE_WAIT_WITHDRAW.equals(code)) {
                        onWithdrawRequestError(msg + "", true);
                    } else {
                        onWithdrawRequestError(msg + "", true);
                    }
                }
            });
        } catch (Exception e) {
            onWithdrawRequestError("提现异常", false);
        }
    }

    /**
     * Public, so code outside this class can end the current withdrawal with CODE_WITHDRAW_ERROR.
     */
    public void onWithdrawRequestError(String msg, boolean needRefresh) {
        sendWithdrawResult(new WithdrawResult(CODE_WITHDRAW_ERROR, msg, needRefresh));
    }

    /**
     * This is the single place results pass through: refresh true waits for a config reload, and
     * false completes at once.
     */
    private void sendWithdrawResult(WithdrawResult withdrawResult) {
        if (withdrawResult.refresh) {
            refreshWithdrawConfig(withdrawResult, 3);
        } else {
            onWithdrawComplete(withdrawResult);
        }
    }

    // Reloads the config before delivering the result, retrying every 2s up to count times
    private void refreshWithdrawConfig(final WithdrawResult withdrawResult, final int count) {
        // Re-posts the base config action directly instead of using checkConfigUpdate, so it does
        // not touch getConfigDoing or withdrawConfigCallback. With count 3, a failed attempt
        // retries after 2 s with 2, then 1. A failure at 1 delivers the original result anyway and
        // logs an error, so the caller is never left waiting.
        postRequest(getRequestAction(), getRequestParams(), new RequestHandler<WithdrawConfigV3>() {
            @Override
            public void onPostRequestSuccess(String action, WithdrawConfigV3 config, String msg) {
                // The new config replaces the inherited field before restoreConfig runs, so
                // getWithdrawItemById and the helpers below see the reloaded items.
                WithdrawServiceV5.this.config = config;
                restoreConfig();
                onWithdrawComplete(withdrawResult);
            }

            @Override
            public void onPostRequestFail(String action, int code, String msg) {
                if (count - 1 > 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshWithdrawConfig(withdrawResult, count - 1);
                        }
                    }, 2 * 1000);
                } else {
                    onWithdrawComplete(withdrawResult);
                    XSSDKDebug.onError("ERROR_WITHDRAW_REFRESH");
                }
            }

            @Override
            public void onPostRequestServerError(String action, String code, String msg) {
                if (count - 1 > 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshWithdrawConfig(withdrawResult, count - 1);
                        }
                    }, 2 * 1000);
                } else {
                    onWithdrawComplete(withdrawResult);
                    XSSDKDebug.onError("ERROR_WITHDRAW_REFRESH_SV");
                }
            }
        });
    }

    /**
     * Clears all per-withdrawal state before and after calling the callback, so a result reaches
     * each stored callback at most once and a new withdrawal can start right away.
     */
    private void onWithdrawComplete(WithdrawResult withdrawResult) {
        withdrawDoing = false;
        withdrawTTL = 0;
        if (withdrawCallback != null) {
            withdrawCallback.onWithdrawResult(withdrawResult);
        }
        withdrawCallback = null;
        withdrawItem = null;
    }

    /**
     * Linear search over the loaded items by id, returning null when no item matches. It expects
     * config and config.data to be present.
     */
    private WithdrawItemV3 getWithdrawItemById(int withdrawId) {
        for (WithdrawItemV3 withdrawItemV3 : config.data.withdrawConfigs) {
            if (withdrawItemV3.id == withdrawId) {
                return withdrawItemV3;
            }
        }
        return null;
    }

    /**
     * Passes recordId to the server as maxId. Both failure paths build a WithdrawRecordList
     * holding only code and msg, so the callback always gets a non-null object.
     */
    public void getWithdrawRecord(int recordId ,final WithdrawRecordCallback callback) {
        Map<String,Object> p = new HashMap<>();
        p.put("maxId",recordId);
        postRequest("/withdraw/list", p, new RequestHandler<WithdrawRecordList>() {
            @Override
            public void onPostRequestSuccess(String action, WithdrawRecordList response, String msg) {
                // Status values are rewritten before the caller sees the list.
                setRecordStatus(response);
                callback.onWithdrawRecordResult(response);
            }

            @Override
            public void onPostRequestFail(String action, int code, String msg) {
                WithdrawRecordList recordList =new WithdrawRecordList();
                recordList.code = code + "";
                recordList.msg = msg;
                callback.onWithdrawRecordResult(recordList);
            }

            @Override
            public void onPostRequestServerError(String action, String code, String msg) {
                WithdrawRecordList recordList =new WithdrawRecordList();
                recordList.code = code;
                recordList.msg = msg;
                callback.onWithdrawRecordResult(recordList);
            }
        });
    }

    private void sendWithdrawRecordResult(WithdrawRecordList recordList) {
        BridgeHelper.getBridge().XSSdkCallback("withdraw_record", JSON.toJSONString(recordList));
    }

    /**
     * Rewrites statuses in place: 4, 5, 10 and 11 become 2; 0 and 3 become 6; any other value is
     * kept. A null list or null data is ignored.
     */
    private void setRecordStatus(WithdrawRecordList recordList) {
        if(recordList != null && recordList.data != null){
            for (WithdrawRecord record : recordList.data){
                if(record.status == 4 || record.status ==5 || record.status ==10 || record.status ==11){
                    record.status = 2;
                }else if(record.status == 0 || record.status ==3){
                    record.status =6;
                }
            }
        }
    }

    /**
     * Only type-1 items count their remaining uses in residue.
     */
    private boolean hasTimeLimit(WithdrawItemV3 wi){
        return wi.type ==1;
    }

    /**
     * True when a "0.3" item still has residue and either the init config's withdraw mode is 0 or
     * the red-packet success count has reached the withdraw limit. A missing config gives false.
     */
    public boolean isWithdrawRedotShow(){
        if (config != null && config.data != null && config.data.withdrawConfigs != null) {
            for (int i = 0; i < config.data.withdrawConfigs.size(); i++) {
                WithdrawItemV3 item = config.data.withdrawConfigs.get(i);
                if ("0.3".equals(item.balance) && item.residue >0) {
                    if(ServiceManager.getService(InitConfigService.class).getWithdrawMode() == 0 || ServiceManager.getService(RedPacketServiceV3.class).getSUCCCOUNT()>=ServiceManager.getService(InitConfigService.class).getWithdrawLimit())
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends {"isShow": ...} to the bridge under "withdraw_redot", with the value taken from
     * hasWithdraw on the instance ServiceManager holds.
     */
    public void checkWithdrawRedot(){
        HashMap<Object, Object> map = new HashMap<>();
        map.put("isShow", ServiceManager.getService(WithdrawServiceV5.class).hasWithdraw());
        BridgeHelper.getBridge().XSSdkCallback("withdraw_redot",JSON.toJSONString(map));
    }

    /**
     * True as soon as any "300" item has daysLogin at or above totalDdays; a missing config gives
     * false.
     */
    public boolean is300LoginDateOver(){
        if(config != null && config.data != null && config.data.withdrawConfigs != null){
            for (int i = 0;i < config.data.withdrawConfigs.size();i++){
                WithdrawItemV3 item = config.data.withdrawConfigs.get(i);
                if("300".equals(item.balance) && item.daysLogin >= item.totalDdays){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks type-2 items in list order, keeping each balance, and stops at the first one above the
     * current amount. For example, balances 50, 100 and 200 with amount 120 return 200; with
     * amount 250 the loop ends and returns the last one, 200. With no config or no type-2 items
     * the result is 2000.
     */
    public float getNextWithdrawAmount(){
        float ret = 2000.f;
        if(config != null && config.data != null && config.data.withdrawConfigs != null) {
            float curAmount = ServiceManager.getService(GameDataService.class).getAmount();
            for (int i = 0; i < config.data.withdrawConfigs.size(); i++) {
                WithdrawItemV3 item = config.data.withdrawConfigs.get(i);
                if (item.type == 2) {
                    ret = Utils.getFloatValue(item.balance);
                    if(curAmount < Utils.getFloatValue(item.balance)) {
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * DataCenter keys used as one-shot flags and stored counters by the guide text and report300.
     */
    private final String KEY_FIRST_OPEN = "first_open";
    private final String KEY_FIRST_300 = "first_300";
    private final String KEY_BALANCE_LOGIN_1 = "balance_login_1";
    private final String KEY_BALANCE_LOGIN_2 = "balance_login_2";
    private final String KEY_BALANCE_LOGIN_3 = "balance_login_3";
    private String KEY_USER_LEVEL = "USER_LEVEL";
    private String KEY_NEXT_LEVEL_COUNT = "NEXT_LEVEL_TITLE_COUNT";

    /**
     * Picks the first matching bubble phase in order and returns it as JSON. Phase 5 is shown only
     * on the very first call, because the flag is stored right away. Phase 1 applies for amounts
     * above 0 and below 300. Otherwise the first "300" item decides, and with no such item an
     * empty GuideBean is returned.
     */
    public String getGuideBubblesText(){
        if(DataCenter.getInt(KEY_FIRST_OPEN,0) == 0){
            DataCenter.putInt(KEY_FIRST_OPEN,1);
            GuideBean bean = new GuideBean();
            bean.phase = 5;
            bean.firstValue= "现金奖励";
            bean.secondValue= "提现";
            return JSON.toJSONString(bean);
        }else if (Double.parseDouble(XSBusiSdk.getUserAmount()) > 0 && Double.parseDouble(XSBusiSdk.getUserAmount()) < 300){
            // The gap to 300 is computed by BigDecimalUtil.sub. For example, amount 120.5 gives
            // firstValue "179.5".
            double needAmount = BigDecimalUtil.sub(300, Double.parseDouble(XSBusiSdk.getUserAmount()));
            GuideBean bean = new GuideBean();
            bean.phase = 1;
            bean.firstValue= needAmount + "";
            bean.secondValue= "300";
            return JSON.toJSONString(bean);
        }else if(config != null && config.data != null && config.data.withdrawConfigs != null && config.data.withdrawConfigs.size() > 0){
            for(int i=0;i< config.data.withdrawConfigs.size();i++){
                WithdrawItemV3 wi = config.data.withdrawConfigs.get(i);
                if(wi.balance.equals("300")){
                    if(wi.daysLogin < wi.totalDdays){
                        // While login days are still short, phase 2 reports how many more daily
                        // counts are needed. For example, a second limit of 5 with a daily count
                        // of 3 gives "2".
                        if(Double.parseDouble(XSBusiSdk.getUserAmount()) >= 300 && XSBusiSdk.getDailyBear() < ServiceManager.getService(InitConfigService.class).getWithdrawSecondLimit()){
                            int needCount = ServiceManager.getService(InitConfigService.class).getWithdrawSecondLimit() - XSBusiSdk.getDailyBear();
                            GuideBean bean = new GuideBean();
                            bean.phase = 2;
                            bean.firstValue= needCount + "";
                            bean.secondValue= "";
                            return JSON.toJSONString(bean);
                        }else if(ServiceManager.getService(RedPacketServiceV3.class).getAntiMode()){
                            GuideBean bean = new GuideBean();
                            bean.phase = 4;
                            return JSON.toJSONString(bean);
                        }else{
                            return JSON.toJSONString(new GuideBean());
                        }
                    }else{
                        // Once login days are met, the stored next-level target (default 10) minus
                        // the success count gives phase 3 when positive. For example, 10 - 7 shows
                        // "3" with the stored user level.
                        int needCount = DataCenter.getInt(KEY_NEXT_LEVEL_COUNT,10) - XSBusiSdk.getDTSUCCCount();
                        if(needCount > 0){
                            GuideBean bean = new GuideBean();
                            bean.phase = 3;
                            bean.firstValue= needCount + "";
                            bean.secondValue= DataCenter.getInt(KEY_USER_LEVEL, 0) + "";
                            return JSON.toJSONString(bean);
                        }else{
                            return JSON.toJSONString(new GuideBean());
                        }
                    }
                }
            }
        }
        return JSON.toJSONString(new GuideBean());
    }

    /**
     * First checks for an amount above 0.3 and a "0.3" item with residue left once the success
     * count reaches the withdraw-3 limit. If that fails, it returns true when the luck-draw list
     * has any reward whose rewardType is not 1.
     */
    public boolean hasWithdraw(){
        boolean hasWithdrawConfig = false;
        if(config != null && config.data != null && config.data.withdrawConfigs != null && config.data.withdrawConfigs.size() > 0  && Double.parseDouble(XSBusiSdk.getUserAmount()) > 0.3){
            for(int i=0;i< config.data.withdrawConfigs.size();i++){
                WithdrawItemV3 wi = config.data.withdrawConfigs.get(i);
                int curCount = XSBusiSdk.getSUCCCount();
                int dfdrCount = XSBusiSdk.getWithdraw3Limit();
                if(wi.balance.equals("0.3") && wi.residue != 0 && curCount >= dfdrCount){
                    return true;
                }
            }
        }
        List<LuckDrawReward> luckDrawRewardList = ServiceManager.getService(LuckDrawServiceV3.class).getLuckDrawRewardList();
        if(luckDrawRewardList != null && luckDrawRewardList.size() >0){
            int stageCount = 0;
            for(int i=0 ;i< luckDrawRewardList.size(); i++){
                if(luckDrawRewardList.get(i).rewardType != 1){
                    stageCount++;
                }
            }
            if(stageCount > 0){
                hasWithdrawConfig = true;
            }
        }
        return hasWithdrawConfig;
    }

    /**
     * Sends "user_balance_300" at most once per install, guarded by KEY_FIRST_300. After that it
     * checks the second config item, when one exists, on every call.
     */
    public void report300(){
        if(config != null && config.data != null ){
            if(DataCenter.getInt(KEY_FIRST_300,0) == 0){
                DataCenter.putInt(KEY_FIRST_300,1);
                Map<String,Object> params = new HashMap<>();
                params.put("redpackNum",XSBusiSdk.getSUCCCount());
                params.put("level",DataCenter.getInt(KEY_USER_LEVEL, 0));
                UnityNative.OnEvent("user_balance_300",new Gson().toJson(params));
            }
            {
                WithdrawItemV3 item =null;
                // Only index 1 is read. The KEY_BALANCE_LOGIN flags written here do not gate the
                // "balance_login" event below, which is sent whenever that item's daysLogin is
                // between 1 and 3.
                if(config.data.withdrawConfigs != null && config.data.withdrawConfigs.size() > 1){
                    item =  config.data.withdrawConfigs.get(1);
                    if((item.daysLogin == 1) && (DataCenter.getInt(KEY_BALANCE_LOGIN_1,0) == 0)){
                        DataCenter.putInt(KEY_BALANCE_LOGIN_1,1);
                    }else if((item.daysLogin == 2) && (DataCenter.getInt(KEY_BALANCE_LOGIN_2,0) == 0)){
                        DataCenter.putInt(KEY_BALANCE_LOGIN_2,1);
                    }else if((item.daysLogin == 3) && (DataCenter.getInt(KEY_BALANCE_LOGIN_3,0) == 0)){
                        DataCenter.putInt(KEY_BALANCE_LOGIN_3,1);
                    }
                }
                if(item != null && item.daysLogin > 0 && item.daysLogin <=3){
                    Map<String,Object> params = new HashMap<>();
                    params.put("loginDay", item.daysLogin);
                    params.put("redpackNum", XSBusiSdk.getSUCCCount());
                    params.put("level", DataCenter.getInt(KEY_USER_LEVEL, 0));
                    UnityNative.OnEvent("balance_login", new Gson().toJson(params));
                }
            }
        }
    }
}
