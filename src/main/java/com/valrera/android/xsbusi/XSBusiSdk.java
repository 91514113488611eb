/*
 * Static entry points for the host game. Each fetches a service through ServiceManager and
 * forwards one call, so they share the same instances as the rest of the SDK. openWithdraw starts
 * WithdrawActivity from the front activity when one is kept, and otherwise from the application
 * context.
 */
package com.valrera.android.xsbusi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valrera.android.sdk.WithdrawActivity;
import com.valrera.android.sdk.mediation.AdVideoHelper;
import com.valrera.android.xsbusi.service.GameDataService;
import com.valrera.android.xsbusi.service.InitConfigService;
import com.valrera.android.xsbusi.service.RedPacketServiceV3;

/**
 * The SDK's facade over its services.
 */
public class XSBusiSdk {

    public static String getCashAmount() {
        // Same GameDataService string as getUserAmount.
        return ServiceManager.getService(GameDataService.class).getAmountString();
    }

    public static String getUserAmount() {
        return ServiceManager.getService(GameDataService.class).getAmountString();
    }

    /**
     * Fetches the balance again after a reward.
     */
    public static void refreshAccount() {
        ServiceManager.getService(GameDataService.class).refresh();
    }

    public static void openWithdraw() {
        // A cleared weak reference counts as no front activity.
        Activity front = AdVideoHelper.mainActivity != null ? AdVideoHelper.mainActivity.get() : null;
        Context from = front != null ? front : XSBusi.context;
        Intent intent = new Intent(from, WithdrawActivity.class);
        if (front == null) {
            // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK,
            // so the flag is added only in that case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /**
     * Red packets claimed today.
     */
    public static int getDailyDTSUCCCount() {
        return ServiceManager.getService(RedPacketServiceV3.class).getDailySUCCount();
    }

    public static boolean hasDailyTaskDraw(int index) {
        // The index is passed to RedPacketServiceV3 unchanged.
        return ServiceManager.getService(RedPacketServiceV3.class).hasDailyTaskDraw(index);
    }

    public static int getDailyBear() {
        return ServiceManager.getService(RedPacketServiceV3.class).getDailyBearCount();
    }

    /**
     * Red packets claimed in all.
     */
    public static int getDTSUCCCount() {
        // Returns the same count as getSUCCCount.
        return ServiceManager.getService(RedPacketServiceV3.class).getSUCCCOUNT();
    }

    public static int getSUCCCount() {
        return ServiceManager.getService(RedPacketServiceV3.class).getSUCCCOUNT();
    }

    /**
     * Red packets needed before the 0.3 yuan withdraw.
     */
    public static int getWithdraw3Limit() {
        return ServiceManager.getService(InitConfigService.class).getWithdrawLimit();
    }
}
