package com.valrera.android.xsbusi.service;

import android.text.TextUtils;

import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.gamemodule.LuckDrawResult;
import com.valrera.android.xsbusi.module.LuckDrawBean;
import com.valrera.android.xsbusi.module.LuckDrawConfig;
import com.valrera.android.xsbusi.module.LuckDrawReward;

import java.util.HashMap;
import java.util.List;

/**
 * The user's lucky-draw entries from "xigua/luckdraw/list", and the draw itself.
 */
public class LuckDrawServiceV3 extends BaseService<LuckDrawConfig> {

    public interface LuckDrawCallback {
        /**
         * result is null when the draw failed; msg then tells why.
         */
        void onLuckDraw(LuckDrawResult result, String msg);
    }

    @Override
    protected String getRequestAction() {
        return "xigua/luckdraw/list";
    }

    public boolean isWarning() {
        return config != null && config.data != null && config.data.warning;
    }

    public List<LuckDrawReward> getLuckDrawRewardList() {
        return config != null && config.data != null ? config.data.rewardList : null;
    }

    /**
     * Draws once. A draw uses up an entry, so the entries are fetched again after it; it may win a
     * withdraw, so the withdraw items are fetched again when next asked for.
     */
    public void luckDraw(final LuckDrawCallback callback) {
        postRequest("xigua/luckdraw/draw", new HashMap<>(), new RequestHandler<LuckDrawBean>() {
            @Override
            public void onPostRequestSuccess(String url, LuckDrawBean resp, String originalData) {
                // A code "0" answer without data still counts as a failed draw.
                if (resp.data == null) {
                    callback.onLuckDraw(null, "抽奖失败，请稍后重试");
                    return;
                }
                // An empty balance skips onReward; the known balance stays. Source 0 is passed for
                // a draw.
                if (!TextUtils.isEmpty(resp.data.balance)) {
                    ServiceManager.getService(GameDataService.class).onReward(0, resp.data.amount, resp.data.balance);
                }
                // The entries are fetched again, but the callback below runs before that fetch
                // answers.
                updateConfig();
                WithdrawServiceV5.isExpired = true;
                callback.onLuckDraw(resp.data, "");
            }

            @Override
            public void onPostRequestFail(String url, int code, String msg) {
                // The transport detail in msg is replaced by a fixed message for the user.
                callback.onLuckDraw(null, "网络请求失败，请检查您的网络链接");
            }

            @Override
            public void onPostRequestServerError(String url, String code, String msg) {
                // The server's own msg, which may be null.
                callback.onLuckDraw(null, msg);
            }
        });
    }
}
