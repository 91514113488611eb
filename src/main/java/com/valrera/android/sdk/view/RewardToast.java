/*
 * Tells the user, through SafeToast on the application context, how many more red packets to claim
 * before withdrawing.
 */
package com.valrera.android.sdk.view;

import android.widget.Toast;

import com.valrera.android.sdk.utils.SafeToast;
import com.valrera.android.xsbusi.XSBusi;

public class RewardToast {

    public static void showRewardToast(int needTimes) {
        SafeToast.show(XSBusi.context, "再领取" + needTimes + "个红包即可提现", Toast.LENGTH_SHORT);
    }
}
