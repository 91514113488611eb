/*
 * Builds the withdraw screen from the shared withdraw, lucky-draw and game-data services, and
 * routes the user's actions back to them. onCreate wires the views, shows the cached withdraw
 * config at once, asks WithdrawServiceV5 for a fresh one, then fills in the balance and the
 * lucky-draw rows. Pressing withdraw sends the selected item's id to the service. The result shows
 * its message, refreshes the balance and, when flagged, reloads the items. onLuckyWithdraw and
 * onLuckyDrawSuccess are entry points called from the lucky-draw rows and the draw view.
 */
package com.valrera.android.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valrera.android.sdk.utils.SafeToast;
import com.valrera.android.sdk.view.CashWithdrawItems;
import com.valrera.android.sdk.view.LuckydrawView;
import com.valrera.android.sdk.view.WithdrawTip;
import com.valrera.android.sdk.view.WithdrawTipView;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.XSSdk;
import com.valrera.android.xsbusi.gamemodule.LuckDrawResult;
import com.valrera.android.xsbusi.gamemodule.WithdrawResult;
import com.valrera.android.xsbusi.module.LuckDrawReward;
import com.valrera.android.xsbusi.module.WithdrawConfigV3;
import com.valrera.android.xsbusi.module.WithdrawItemV3;
import com.valrera.android.xsbusi.service.LuckDrawServiceV3;
import com.valrera.android.xsbusi.service.WithdrawServiceV5;
import com.valrera.android.xsbusi.utils.Utils;

import java.util.List;

/**
 * The withdraw screen: the balance, the withdraw items with the selected one's tip, a withdraw
 * button, and a row for each lucky-draw entry.
 */
public class WithdrawActivity extends Activity {

    private TextView tvBalance;
    private TextView tvItemTip;
    private CashWithdrawItems withdrawItems;
    private ViewGroup tipsSpan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        tvBalance = findViewById(R.id.withdrawBalance);
        tvItemTip = findViewById(R.id.withdrawItemTip);
        tipsSpan = findViewById(R.id.withdrawTipsSpan);
        // Each selection rewrites the tip line with getItemTip for the newly picked item.
        withdrawItems = new CashWithdrawItems(this, item -> tvItemTip.setText(getItemTip(item)));
        ((ViewGroup) findViewById(R.id.withdrawItemsSpan)).addView(withdrawItems);
        // The selection is read when the button is clicked, not when the listener is set.
        findViewById(R.id.withdrawOp).setOnClickListener(v -> withdraw(withdrawItems.getSelectedItem()));

        WithdrawServiceV5 service = ServiceManager.getService(WithdrawServiceV5.class);
        // The known items show at once; the fetched ones replace them when they come.
        showItems(service.config);
        service.getGameConfig(data -> {
            // A null data means the fetch failed; the cached items shown earlier stay in place.
            if (data != null) {
                withdrawItems.updateItems(data.withdrawConfigs);
            }
        });
        showBalance();
        showLuckyTips();
    }

    private void showBalance() {
        // The label reads "current balance: X yuan", with X the GameDataService amount string.
        tvBalance.setText("当前余额：" + XSBusiSdk.getCashAmount() + "元");
    }

    private void showItems(WithdrawConfigV3 config) {
        // Either level may be null before any config is held; the items are then left as they are.
        if (config != null && config.data != null) {
            withdrawItems.updateItems(config.data.withdrawConfigs);
        }
    }

    /**
     * Picks one tip by priority. A positive totalDdays wins, then type 1, and otherwise the
     * balance threshold. For example, totalDdays 7 and daysLogin 3 gives "log in 7 days in a row
     * to withdraw, 3 logged". Type 1 with daysUp 1 and residue 2 gives "2 left today".
     */
    private static String getItemTip(WithdrawItemV3 item) {
        if (item.totalDdays > 0) {
            return "连续登录" + item.totalDdays + "天可提现，已登录" + item.daysLogin + "天";
        }
        if (item.type == 1) {
            return (item.daysUp == 1 ? "今日剩余" : "剩余") + item.residue + "次";
        }
        return "余额满" + item.balance + "元即可提现";
    }

    /**
     * Lucky-draw entries of rewardType 1, 2 and 3 become rows of type TYPE_LUCKDRAW, TYPE_LUCKDRAWNOW
     * and TYPE_WITHDRAWNOW; lapsed chances are left out.
     */
    private void showLuckyTips() {
        // Clears old rows first, so a repeat call rebuilds the list instead of appending to it.
        tipsSpan.removeAllViews();
        List<LuckDrawReward> rewards = ServiceManager.getService(LuckDrawServiceV3.class).getLuckDrawRewardList();
        if (rewards == null) {
            return;
        }
        long now = XSSdk.getCurrentTime();
        for (LuckDrawReward reward : rewards) {
            WithdrawTip tip = new WithdrawTip();
            tip.type = reward.rewardType - 1;
            tip.value = reward.amount;
            tip.expiredTime = reward.expiredTime;
            // Only the points row keeps its target as pbMax and is shown even after expiredTime;
            // every other row needs a future expiry.
            if (tip.type == WithdrawTipView.TYPE_LUCKDRAW) {
                tip.pbMax = reward.target;
            } else if (reward.expiredTime > now) {
                // Remaining time in whole seconds: an expiry 90 500 ms after now gives pbMax 90.
                tip.pbMax = (int) ((reward.expiredTime - now) / 1000);
            } else {
                continue;
            }
            new WithdrawTipView(this, tip).addToContainer(tipsSpan);
        }
    }

    private void withdraw(WithdrawItemV3 item) {
        // The toast reads "withdraw amount not opened".
        if (item == null) {
            SafeToast.show(this, "提现额度未开启", Toast.LENGTH_SHORT);
            return;
        }
        // The result comes back through onWithdrawResult.
        ServiceManager.getService(WithdrawServiceV5.class).withdraw(item.id, this::onWithdrawResult);
    }

    private void onWithdrawResult(WithdrawResult result) {
        SafeToast.show(this, result.msg, Toast.LENGTH_SHORT);
        showBalance();
        if (result.refresh) {
            // This rereads the service's held config rather than starting a new fetch.
            showItems(ServiceManager.getService(WithdrawServiceV5.class).config);
        }
    }

    /**
     * Withdraws the row's amount through the withdraw item of that amount.
     */
    public void onLuckyWithdraw(WithdrawTip tip) {
        WithdrawItemV3 match = null;
        WithdrawConfigV3 config = ServiceManager.getService(WithdrawServiceV5.class).config;
        if (config != null && config.data != null && config.data.withdrawConfigs != null) {
            for (WithdrawItemV3 item : config.data.withdrawConfigs) {
                // Amounts are compared after Utils.getFloatValue rather than as strings. The first
                // equal item wins, and with no match withdraw receives null and shows its toast.
                if (Utils.getFloatValue(item.balance) == Utils.getFloatValue(tip.value)) {
                    match = item;
                    break;
                }
            }
        }
        withdraw(match);
    }

    public void onLuckyDrawSuccess(LuckDrawResult result) {
        // The balance is reread, since a cash prize changes it.
        SafeToast.show(this, LuckydrawView.getResultText(result), Toast.LENGTH_SHORT);
        showBalance();
    }
}
