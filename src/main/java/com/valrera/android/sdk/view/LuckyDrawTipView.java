/*
 * Shows a dialog that announces a new chance along with the current cash balance in red, plus a
 * button that closes it and calls XSBusiSdk.openWithdraw. isWithdrawTip only picks the wording,
 * withdraw chance or lucky-draw chance, and both branches lead to the same action.
 * showLuckyDrawTipView builds the dialog on the main activity's UI thread, but only when that
 * activity exists and is not finishing.
 */
package com.valrera.android.sdk.view;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrera.android.sdk.R;
import com.valrera.android.sdk.mediation.AdVideoHelper;
import com.valrera.android.xsbusi.XSBusiSdk;

public class LuckyDrawTipView extends BaseInterView {

    private ViewGroup luckyDrawTipSpan;
    private TextView tvDrawTip;
    private TextView tvDrawOp;
    private boolean isWithdrawTip;

    public static void showLuckyDrawTipView(boolean isFirst) {
        if (AdVideoHelper.mainActivity != null && AdVideoHelper.mainActivity.get() != null && !AdVideoHelper.mainActivity.get().isFinishing()) {
            AdVideoHelper.mainActivity.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new LuckyDrawTipView(AdVideoHelper.mainActivity.get(), isFirst).show();
                }
            });
        }
    }

    /**
     * The flag is stored before initView, which reads it to choose the texts; the Boolean is
     * unboxed into the primitive field.
     */
    public LuckyDrawTipView(Activity activity, Boolean isWithdrawTip) {
        super(activity);
        this.isWithdrawTip = isWithdrawTip;
        setContentView(R.layout.dialog_luckydrawtip_layout);
        initView();
    }

    @Override
    public View getContentView() {
        return luckyDrawTipSpan;
    }

    private void initView() {
        luckyDrawTipSpan = findViewById(R.id.drawTipSpan);
        tvDrawTip = findViewById(R.id.drawTip);
        tvDrawTip.getPaint().setFakeBoldText(true);
        tvDrawOp = findViewById(R.id.drawOp);
        tvDrawOp.getPaint().setFakeBoldText(true);
        if (isWithdrawTip) {
            // The balance is read once, when the dialog is built, and is not refreshed while it
            // stays open.
            tvDrawTip.setText(Html.fromHtml("获得<font color=#E21322>新手提现</font>机会<br/>当前账户余额:<font color=#E21322>" + XSBusiSdk.getCashAmount() + "</font>元"));
            tvDrawOp.setText("立即提现");
        } else {
            tvDrawTip.setText(Html.fromHtml("获得<font color=#E21322>抽奖</font>机会<br/>当前账户余额:<font color=#E21322>" + XSBusiSdk.getCashAmount() + "</font>元"));
            tvDrawOp.setText("立即抽奖");
        }
        // The same listener serves both wordings: it closes this dialog first, then opens the
        // withdraw screen.
        tvDrawOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                XSBusiSdk.openWithdraw();
            }
        });
    }
}
