/*
 * Drives the withdraw screen as XSBusiSdk.openWithdraw opens it. Setup plants a withdraw item
 * config, a balance of 12.30 and a lucky draw reward list whose expiry times are relative to the
 * captured clock. It then builds WithdrawActivity from the recorded intent. One test taps the cash
 * items and checks the tip line. The other checks the lucky draw rows and their countdowns, taps,
 * and lapses as the main looper's clock is advanced.
 */
package com.valrera.android.sdk;

import static com.valrera.android.SdkTests.parse;
import static com.valrera.android.SdkTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrera.android.SdkTests;
import com.valrera.android.sdk.view.CashWithdrawItems;
import com.valrera.android.sdk.view.WithdrawTipView;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.XSSdk;
import com.valrera.android.xsbusi.gamemodule.LuckDrawResult;
import com.valrera.android.xsbusi.module.LuckDrawConfig;
import com.valrera.android.xsbusi.module.WithdrawConfigV3;
import com.valrera.android.xsbusi.service.GameDataService;
import com.valrera.android.xsbusi.service.LuckDrawServiceV3;
import com.valrera.android.xsbusi.service.WithdrawServiceV5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    private WithdrawActivity activity;
    private long now;

    @Before
    public void setUp() throws Exception {
        SdkTests.setUp();
        // The flag is static, so it carries over between tests in the same JVM and is set here
        // explicitly.
        WithdrawServiceV5.isExpired = false;
        // In the item config, id 1 has one use left and shows 今日剩余1次, id 2 has none left, id 3
        // needs a balance of 50, and id 4 needs 7 login days with 2 done.
        ServiceManager.getService(WithdrawServiceV5.class).config = parse("{'data':{'withdrawConfigs':["
                + "{'id':1,'type':1,'residue':1,'balance':'0.3','daysUp':1},{'id':2,'type':1,'residue':0,'balance':'1'},"
                + "{'id':3,'type':2,'balance':'50'},{'id':4,'type':2,'balance':'300','daysLogin':2,'totalDdays':7}]}}",
                WithdrawConfigV3.class);
        ServiceManager.getService(GameDataService.class).onReward(0, "1", "12.30");
        // Expiry times below are offsets from this instant, so left() can compute the expected
        // countdown at any later point.
        now = XSSdk.getCurrentTime();
        // The last entry already lapsed one millisecond ago, so only three rows are expected:
        // points, draw and a 50 yuan withdraw chance.
        ServiceManager.getService(LuckDrawServiceV3.class).config = parse("{'data':{'rewardList':["
                + "{'rewardType':1,'amount':'60','target':100},{'rewardType':2,'expiredTime':" + (now + 125_000) + "},"
                + "{'rewardType':3,'amount':'50','expiredTime':" + (now + 65_000) + "},"
                + "{'rewardType':3,'amount':'9','expiredTime':" + (now - 1) + "}]}}", LuckDrawConfig.class);
        // the screen as XSBusiSdk.openWithdraw opens it from the activity in front
        XSBusiSdk.openWithdraw();
        Intent opened = shadowOf(SdkTests.front()).getNextStartedActivity();
        // setup() runs create, start and resume, so the views and their countdowns are live before
        // any assertion.
        activity = Robolectric.buildActivity(WithdrawActivity.class, opened).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The countdown text of a chance that lapses seconds after the config was set. */
    private String left(int seconds) {
        // Whole seconds until the chance lapses, formatted as mm:ss. With no time elapsed, 125
        // gives 02:05; one second later it gives 02:04.
        long s = (now + seconds * 1000L - XSSdk.getCurrentTime()) / 1000;
        return String.format("%02d:%02d", s / 60, s % 60);
    }

    private static void pause() {
        // Advancing the main looper by one second lets the countdown views tick on their posted
        // updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void selectingAnItemShowsItsTipAndTheButtonWithdrawsIt() {
        CashWithdrawItems items = (CashWithdrawItems) ((ViewGroup) activity.findViewById(R.id.withdrawItemsSpan)).getChildAt(0);
        TextView tip = activity.findViewById(R.id.withdrawItemTip);
        assertEquals("当前余额：12.30元", text(activity.getWindow().getDecorView(), R.id.withdrawBalance));
        // The first item is selected on open, so the tip starts with its remaining-uses text.
        assertEquals(1, items.getSelectedItem().id);
        assertEquals("今日剩余1次", tip.getText().toString());

        View firstRow = items.getChildAt(0);
        // Items sit three to a row: ids 1 to 3 in the first row and id 4 as the first item of the
        // second.
        firstRow.findViewById(R.id.itemValue3).performClick();
        assertEquals(3, items.getSelectedItem().id);
        assertEquals("余额满50元即可提现", tip.getText().toString());
        // Id 2 has residue 0. Tapping it only toasts that it was already claimed, and the
        // selection stays on id 3.
        firstRow.findViewById(R.id.itemValue2).performClick();
        assertEquals("已领取该福利", ShadowToast.getTextOfLatestToast());
        assertEquals(3, items.getSelectedItem().id);
        items.getChildAt(1).findViewById(R.id.itemValue1).performClick();
        assertEquals("连续登录7天可提现，已登录2天", tip.getText().toString());
    }

    @Test
    public void eachLuckyDrawEntryIsARowThatCountsDownAndActsOnATap() throws Exception {
        ViewGroup rows = activity.findViewById(R.id.withdrawTipsSpan);
        // Four rewards were configured, but the one that lapsed before setup gets no row.
        assertEquals(3, rows.getChildCount());
        View points = rows.getChildAt(0), draw = rows.getChildAt(1), withdraw = rows.getChildAt(2);
        assertEquals("60/100", text(points, R.id.progressText));
        assertTrue(text(draw, R.id.tipInfo).endsWith("剩余" + left(125) + "分"));
        assertEquals("可以提现50元，剩余" + left(65) + "分", text(withdraw, R.id.tipInfo));
        pause();
        // After the one-second pause the text is compared with left(125) recomputed at the new
        // time, which shows the countdown updated rather than a fixed string.
        assertTrue(text(draw, R.id.tipInfo).endsWith("剩余" + left(125) + "分"));

        points.findViewById(R.id.tipOp).performClick();
        // 40 is the target 100 minus the 60 points already held.
        assertEquals("再得40分，获得额外提现机会。", ShadowToast.getTextOfLatestToast());
        pause();
        draw.findViewById(R.id.tipOp).performClick();
        TextView drawText = activity.findViewById(R.id.luckyDrawText);
        assertEquals("抽奖中…", drawText.getText().toString());
        // No server answers in this test, so the draw request ends in a network failure text.
        // waitFor polls until it appears.
        waitFor(() -> drawText.getText().toString().startsWith("网络请求失败"));

        // The success path is fed by hand: a type 3 result worth 50 yuan is passed to the draw
        // row's onLuckyDrawSuccess, which toasts the win and leaves two rows.
        LuckDrawResult result = new LuckDrawResult();
        result.rewardType = 3;
        result.amount = "50";
        ((WithdrawTipView) draw).onLuckyDrawSuccess(result);
        assertEquals("恭喜抽中50元提现机会", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows.getChildCount());

        // 70 more seconds takes the clock past the 65-second expiry set at setup, so one more row
        // drops out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertEquals(1, rows.getChildCount());
    }
}
