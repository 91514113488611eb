/*
 * Tests two dialog views that are added to the front activity's content view. Setup takes the
 * front activity and its android.R.id.content group, and each test reads the last child added as
 * the dialog. The daily task dialog lists one row per threshold, and its enabled row opens the
 * lucky draw. The lucky draw tip shows the balance and either draws or opens WithdrawActivity,
 * depending on its flag.
 */
package com.valrera.android.sdk.view;

import static com.valrera.android.SdkTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrera.android.SdkTests;
import com.valrera.android.sdk.R;
import com.valrera.android.sdk.WithdrawActivity;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.service.GameDataService;
import com.valrera.android.xsbusi.service.RedPacketServiceV3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity front;
    private ViewGroup content;

    @Before
    public void setUp() throws Exception {
        SdkTests.setUp();
        front = SdkTests.front();
        // Dialogs attach here, so the newest one is the last child of this group.
        content = front.findViewById(android.R.id.content);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theDailyTaskDialogShowsEachThresholdAndOpensTheDraw() throws Exception {
        RedPacketServiceV3 redPackets = ServiceManager.getService(RedPacketServiceV3.class);
        // Three daily claims against thresholds 3 and 5 give one finished row and one unfinished
        // row.
        for (int i = 0; i < 3; i++) redPackets.addDailySUCCount();
        DailyTaskView.showTaskView(new int[]{3, 5});
        View dialog = content.getChildAt(content.getChildCount() - 1);
        assertTrue(dialog instanceof DailyTaskView);
        assertEquals("*每日领取3、5个红包\n即可获得一次提现机会", text(dialog, R.id.daiyTaskTip));
        ViewGroup rows = dialog.findViewById(R.id.dailyTaskContainer);
        // Each row shows progress as count / threshold plus a status, 可提现 when the count has
        // reached the threshold and 未完成 otherwise. The unfinished row's button is disabled.
        assertEquals("3 / 3可提现", text(rows.getChildAt(0), R.id.taskPro) + text(rows.getChildAt(0), R.id.taskStatus));
        assertEquals("3 / 5未完成", text(rows.getChildAt(1), R.id.taskPro) + text(rows.getChildAt(1), R.id.taskStatus));
        assertFalse(rows.getChildAt(1).findViewById(R.id.taskOp).isEnabled());

        rows.getChildAt(0).findViewById(R.id.taskOp).performClick();
        // The tap closes the dialog before the draw view appears. With no server the draw ends in
        // the network failure text, which waitFor polls for.
        assertFalse(dialog.isAttachedToWindow());
        TextView drawText = content.findViewById(R.id.luckyDrawText);
        waitFor(() -> drawText.getText().toString().equals("网络请求失败，请检查您的网络链接"));
    }

    @Test
    public void theLuckyDrawTipShowsTheBalanceAndOpensWithdraw() {
        // Sets a balance of 12.30, which the tip dialog shows as its account balance.
        ServiceManager.getService(GameDataService.class).onReward(0, "1", "12.30");
        LuckyDrawTipView.showLuckyDrawTipView(false);
        View dialog = content.getChildAt(content.getChildCount() - 1);
        assertEquals("获得抽奖机会\n当前账户余额:12.30元", text(dialog, R.id.drawTip));
        assertEquals("立即抽奖", text(dialog, R.id.drawOp));
        ((LuckyDrawTipView) dialog).dismiss();

        // With the flag true the button reads 立即提现. Its tap dismisses the dialog and starts
        // WithdrawActivity from the front activity, which Robolectric records.
        LuckyDrawTipView.showLuckyDrawTipView(true);
        dialog = content.getChildAt(content.getChildCount() - 1);
        assertEquals("立即提现", text(dialog, R.id.drawOp));
        dialog.findViewById(R.id.drawOp).performClick();
        assertFalse(dialog.isAttachedToWindow());
        assertEquals(WithdrawActivity.class.getName(),
                shadowOf(front).getNextStartedActivity().getComponent().getClassName());
    }
}
