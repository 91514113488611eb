/*
 * Shows a draw dialog over an activity, starts one lucky draw through LuckDrawServiceV3 and
 * updates the dialog with the outcome. The two showLuckyDraw entry points choose the activity. One
 * uses the activity kept in AdVideoHelper.mainActivity; the other takes a WithdrawActivity along
 * with the row that asked.
 */
package com.valrera.android.sdk.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrera.android.sdk.R;
import com.valrera.android.sdk.WithdrawActivity;
import com.valrera.android.sdk.mediation.AdVideoHelper;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.gamemodule.LuckDrawResult;
import com.valrera.android.xsbusi.service.LuckDrawServiceV3;

/**
 * Draws once through LuckDrawServiceV3. Opened from a withdraw row, it hands the result to that row;
 * otherwise it shows the result itself.
 */
public class LuckydrawView extends BaseInterView {

    private final WithdrawTipView tipView;
    private ViewGroup luckyDrawSpan;
    private TextView tvDrawText;

    public static void showLuckyDraw() {
        // The weak reference may be unset or cleared; then, or while the activity is finishing, no
        // dialog is made.
        Activity activity = AdVideoHelper.mainActivity != null ? AdVideoHelper.mainActivity.get() : null;
        if (activity != null && !activity.isFinishing()) {
            new LuckydrawView(activity, null).draw();
        }
    }

    public static void showLuckyDraw(WithdrawActivity activity, WithdrawTipView tipView) {
        new LuckydrawView(activity, tipView).draw();
    }

    private LuckydrawView(Activity activity, WithdrawTipView tipView) {
        super(activity);
        this.tipView = tipView;
        setContentView(R.layout.sdk_luckydraw_layout);
        luckyDrawSpan = findViewById(R.id.luckyDrawSpan);
        tvDrawText = findViewById(R.id.luckyDrawText);
        findViewById(R.id.luckyDrawClose).setOnClickListener((View v) -> dismiss());
    }

    @Override
    public View getContentView() {
        return luckyDrawSpan;
    }

    private void draw() {
        // The waiting text goes up, and the dialog is shown, before the request starts.
        tvDrawText.setText("抽奖中…");
        show();
        ServiceManager.getService(LuckDrawServiceV3.class).luckDraw((result, msg) -> {
            // A null result is a failed draw: msg replaces the waiting text and the dialog stays
            // open.
            if (result == null) {
                tvDrawText.setText(msg);
            } else if (tipView != null) {
                // The dialog closes first, and the row then reports the outcome on its own screen.
                dismiss();
                tipView.onLuckyDrawSuccess(result);
            } else {
                tvDrawText.setText(getResultText(result));
            }
        });
    }

    /**
     * rewardType 3 is a withdraw chance, any other a cash reward.
     */
    public static String getResultText(LuckDrawResult result) {
        // For example, amount 5 with rewardType 3 reads "won a 5 yuan withdraw chance", and with
        // rewardType 1 it reads "won 5 yuan".
        return "恭喜抽中" + result.amount + (result.rewardType == 3 ? "元提现机会" : "元");
    }
}
