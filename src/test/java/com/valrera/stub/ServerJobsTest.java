/*
 * Runs the SDK's server-backed jobs end to end against XsServer. An activity hosts a plain game
 * view, every bridge event is captured into a list, and each test starts only once every listed
 * service has a config. Tests drive red packets, tasks, the withdraw screen and the lucky draw,
 * and read results from bridge events parsed with fastjson, from toasts and from the balance.
 * await() runs the main looper and sleeps until a condition holds or ten seconds pass, then
 * asserts it. event() removes the first matching event, so repeated calls for one name see
 * successive events.
 */
package com.valrera.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valrera.android.sdk.R;
import com.valrera.android.sdk.WithdrawActivity;
import com.valrera.android.sdk.mediation.AdVideoHelper;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSAdSdk;
import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.bridge.BridgeHelper;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.gamemodule.WithdrawResult;
import com.valrera.android.xsbusi.module.TaskConfig;
import com.valrera.android.xsbusi.module.WithdrawRecordList;
import com.valrera.android.xsbusi.service.BaseService;
import com.valrera.android.xsbusi.service.GameDataService;
import com.valrera.android.xsbusi.service.InitConfigService;
import com.valrera.android.xsbusi.service.LuckDrawServiceV3;
import com.valrera.android.xsbusi.service.RedPacketServiceV3;
import com.valrera.android.xsbusi.service.TaskService;
import com.valrera.android.xsbusi.service.TimeService;
import com.valrera.android.xsbusi.service.WithdrawServiceV5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The SDK's server-backed jobs, through its own services and screens, against the server stand-in
 * on the port of the manifest's XS_BASE_URL. Outside com.valrera.android, so the SDK runs on the
 * device clock, as in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    /**
     * The services whose config must be non-null before a test runs; configsLoaded checks each.
     */
    private static final Class<?>[] SERVICES = {TimeService.class, GameDataService.class, InitConfigService.class,
            LuckDrawServiceV3.class, RedPacketServiceV3.class, TaskService.class, WithdrawServiceV5.class};

    private XsServer server;
    private Activity game;
    private View gameView;
    private RedPacketServiceV3 redPackets;
    /**
     * Bridge events as "name json", appended by the bridge set in setUp and removed by event().
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Listens on the port taken from the SDK's base URL, so the SDK's requests reach this
        // server.
        server = new XsServer(URI.create(XSBusi.getBaseUrl()).getPort());
        server.start();
        // Set before the activity is built, so any event sent while it starts is captured too.
        BridgeHelper.setBridge((event, json) -> events.add(event + " " + json));
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).create();
        game = host.get();
        // Kept as gameView, so later checks can confirm that red-packet overlays leave it in place
        // and still pass its touches.
        game.setContentView(gameView = new View(game));
        // Takes the activity through start, resume and visible, so its content view is attached to
        // a window for the overlay and touch checks.
        host.start().postCreate(null).resume().visible();
        redPackets = ServiceManager.getService(RedPacketServiceV3.class);
        // Fails setup if any config is still missing after ten seconds.
        await(ServerJobsTest::configsLoaded);
    }

    @After
    public void tearDown() {
        server.stop();
        // Static, so it would carry into the next test's fresh application.
        WithdrawServiceV5.isExpired = true;
    }

    private static boolean configsLoaded() {
        for (Class<?> service : SERVICES) {
            // A null config means that service has not loaded yet; the cast reaches the config
            // field shared through BaseService.
            if (((BaseService<?>) ServiceManager.getService(service)).config == null) {
                return false;
            }
        }
        return true;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is ten seconds from the first check; the loop leaves early as soon as done
        // holds.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            // Runs everything queued on the main looper, so posted callbacks can finish between
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more so a timeout fails the test instead of passing silently.
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the bridge event and takes the first one of that name. */
    private JSONObject event(String name) throws InterruptedException {
        // Matching the name plus a space keeps a name from matching a longer one that begins with
        // it.
        await(() -> events.stream().anyMatch(e -> e.startsWith(name + " ")));
        // No bound is needed: the await above has already asserted that a match exists.
        for (int i = 0; ; i++) {
            if (events.get(i).startsWith(name + " ")) {
                // The substring skips the name and its space; removing the event makes the next
                // call for this name wait for a newer one.
                return JSON.parseObject(events.remove(i).substring(name.length() + 1));
            }
        }
    }

    private static String balance() {
        // The balance as text with two decimals, for example "3.00".
        return ServiceManager.getService(GameDataService.class).getAmountString();
    }

    /** Merges until the new-user red packet (source 7) comes; its config id. */
    private String newUserPacket() throws InterruptedException {
        // Three merges count down 2, 1, 0, and the last one requests a red-packet config.
        assertEquals(2, redPackets.syntheticCheck());
        assertEquals(1, redPackets.syntheticCheck());
        assertEquals(0, redPackets.syntheticCheck());
        JSONObject config = event("redpacket_config").getJSONObject("data");
        // The first packet of a fresh state is the new-user one, source 7.
        assertEquals(7, config.getIntValue("realSource"));
        return config.getString("configId");
    }

    private JSONObject claim(String configId, boolean antiMode) throws InterruptedException {
        // Returns the first redpacket_got event, which holds the code and the amount, or a msg
        // when refused.
        redPackets.getRedPacketReward(configId, antiMode);
        return event("redpacket_got");
    }

    private String packet(int source) throws InterruptedException {
        // Asks for the config of one source directly, without merging.
        redPackets.getWinRewardConfig(source);
        return event("redpacket_config").getJSONObject("data").getString("configId");
    }

    private static List<String> texts(View view) {
        // Texts of every TextView in the tree, depth first in child order; other leaf views add
        // nothing.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static View withText(View view, String text) {
        // First TextView whose text equals text exactly, searched depth first; null when there is
        // none.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof in the loop condition ends the search at once for a view that is not a
        // group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private WithdrawActivity openWithdraw() throws InterruptedException {
        // Robolectric records the started intent instead of launching it, so the screen is built
        // here from that intent.
        XSBusiSdk.openWithdraw();
        WithdrawActivity screen = Robolectric.buildActivity(WithdrawActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // The "2元" item appearing shows that the withdraw config has reached the screen.
        await(() -> texts(screen.getWindow().getDecorView()).contains("2元"));
        return screen;
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Only the latest toast is compared, so the text must be what was shown most recently.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mergedRedPacketIsShownClaimedOnceAndDoubledAfterTheVideo() throws Exception {
        String id = newUserPacket();
        redPackets.onRedPacketOpen(id);
        // The red packet shows over the game's own view, and the claim leaves that view in place.
        ViewGroup content = game.findViewById(android.R.id.content);
        // The overlay is added asynchronously; index 1 puts it above the game view, which is child
        // 0 of the content frame.
        await(() -> XSAdSdk.adContainer.get().getChildCount() > 0);
        assertEquals(1, content.indexOfChild(XSAdSdk.adContainer.get()));
        JSONObject got = claim(id, false);
        // The claim must not move the game view out of the content frame.
        assertSame(content, gameView.getParent());
        // The empty overlay lets the game's taps through.
        List<MotionEvent> taps = new ArrayList<>();
        gameView.setOnTouchListener((v, e) -> taps.add(e));
        // A down event at (5, 5) sent to the content frame must reach the game view's listener
        // through the emptied overlay.
        content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(1, taps.size());
        assertEquals(0, got.getIntValue("code"));
        assertEquals(3.0f, got.getFloatValue("amount"), 0.001f);
        // The new-user packet pays 3.0, and the diff of 297 is what remains to 300 (300 - 3).
        assertEquals(297.0f, event("withdraw_update").getFloatValue("diffAmount"), 0.001f);
        assertEquals("3.00", balance());
        // A second claim of the same id finds no config, because the packet is used up.
        assertEquals("未找到红包配置", claim(id, false).getString("msg"));
        redPackets.getWinRewardConfig(7);
        // Source 7 is refused once the new-user reward has been taken.
        assertEquals("您已领取过新人奖励", event("redpacket_config").getString("msg"));

        // A config request within 2 s of the last one is not sent.
        Thread.sleep(2100);
        assertEquals(2, redPackets.syntheticCheck());
        assertEquals(1, redPackets.syntheticCheck());
        assertEquals(0, redPackets.syntheticCheck());
        JSONObject config = event("redpacket_config").getJSONObject("data");
        // After the new-user packet, merging yields source 1.
        assertEquals(1, config.getIntValue("realSource"));
        // Claimed with antiMode true, the packet pays 5.94 after one video, so the balance goes
        // from 3.00 to 8.94.
        assertEquals(5.94f, claim(config.getString("configId"), true).getFloatValue("amount"), 0.001f);
        assertEquals("8.94", balance());
        assertEquals(1, AdVideoHelper.getInstance().getVideoCount());
    }

    @Test
    public void closedRedPacketIsDroppedAndPlaysTheCloseVideo() throws Exception {
        String id = newUserPacket();
        // Closing drops the packet and plays one video; the id can no longer be claimed and the
        // balance stays at 0.00.
        redPackets.onRedPacketClosed(id);
        await(() -> AdVideoHelper.getInstance().getVideoCount() == 1);
        assertEquals("未找到红包配置", claim(id, false).getString("msg"));
        assertEquals("0.00", balance());
    }

    @Test
    public void luckyRedPacketIsDoubledAfterTheVideoAndSource8PaidDirectly() throws Exception {
        // Source 2 pays 3.0 after one video.
        JSONObject got = claim(packet(2), false);
        assertEquals(3.0f, got.getFloatValue("amount"), 0.001f);
        assertEquals(1, AdVideoHelper.getInstance().getVideoCount());
        // Source 8 pays 1.48 with no further video, so the count stays 1 and the balance is 3.00 +
        // 1.48 = 4.48.
        assertEquals(1.48f, claim(packet(8), false).getFloatValue("amount"), 0.001f);
        assertEquals(1, AdVideoHelper.getInstance().getVideoCount());
        assertEquals("4.48", balance());
    }

    @Test
    public void finishedTaskIsPaidAndMarkedClaimedAndAnUnfinishedOneRefused() throws Exception {
        TaskService tasks = ServiceManager.getService(TaskService.class);
        // The server lists three tasks; the third, taskId 3, is the one claimed below.
        assertEquals(3, tasks.config.data.taskList.size());
        // Task 3 is not finished yet, so the reward is refused with code "-1".
        tasks.getTaskReward(1, 3);
        JSONObject refused = event("task_reward");
        assertEquals("-1", refused.getString("code"));
        assertEquals("任务未完成", refused.getString("msg"));

        // The 2048 report raises the count and the bears, and the server counts it toward task 3.
        redPackets.report2048();
        // Both events are consumed here, so later event() calls see only what comes after.
        event("synthetic_count");
        event("withdraw_update");
        assertEquals(1, redPackets.get2048Count());
        assertEquals(1, redPackets.getDailyBearCount());
        // Recording tag 2 now finishes task 3 and shows the task red dot.
        tasks.storageTaskData(1, 2);
        assertTrue(event("task_redot").getBooleanValue("isShow"));
        tasks.getTaskReward(1, 3);
        JSONObject paid = event("task_reward");
        assertEquals("0", paid.getString("code"));
        // The reward is paid as "0.80"; claiming clears the red dot and sets status 1 on the local
        // list entry.
        assertEquals("0.80", paid.getString("amount"));
        assertFalse(event("task_redot").getBooleanValue("isShow"));
        TaskConfig.TaskConfigBean.TaskLis task = tasks.config.data.taskList.get(2);
        assertEquals(3, task.taskId);
        assertEquals(1, task.status);
        // The balance changes after the reward event, so it is awaited.
        await(() -> "0.80".equals(balance()));
    }

    @Test
    public void withdrawScreenWithdrawsACoveredItemOnceAndListsTheRecords() throws Exception {
        // A stored account code passes the binding check.
        DataCenter.putString(UnityNative.KEY_WX_CODE, "bound");
        // New-user 3.00 plus source-8 1.48 gives 4.48, which covers the 2元 item.
        claim(newUserPacket(), false);
        claim(packet(8), false);
        WithdrawActivity screen = openWithdraw();
        // Further rows besides 2元, which openWithdraw has already waited for.
        assertTrue(texts(screen.getWindow().getDecorView()).containsAll(List.of("0.3元", "1元", "20元", "300元")));
        // Selects the 2元 item, then presses the withdraw button.
        withText(screen.getWindow().getDecorView(), "2元").performClick();
        screen.findViewById(R.id.withdrawOp).performClick();
        awaitToast("提现成功");
        // The balance is 4.48 - 2 = 2.48.
        assertEquals("2.48", balance());
        WithdrawServiceV5 withdraws = ServiceManager.getService(WithdrawServiceV5.class);
        // The config was reloaded before the result: the item is taken. The balance still covers
        // it, so the next try reaches the server.
        assertEquals(0, withdraws.config.data.withdrawConfigs.get(2).residue);

        // Retrying the same item: the server refuses it and the balance does not change.
        screen.findViewById(R.id.withdrawOp).performClick();
        awaitToast("您已领取该福利");
        assertEquals("2.48", balance());

        List<WithdrawResult> results = new ArrayList<>();
        // A direct withdraw of id 1 through the service succeeds with code 0.
        withdraws.withdraw(1, results::add);
        await(() -> results.size() == 1);
        assertEquals(0, results.get(0).code);
        List<WithdrawRecordList> records = new ArrayList<>();
        // The records come back once through the callback.
        withdraws.getWithdrawRecord(0, records::add);
        await(() -> records.size() == 1);
        // Paid at once (4) reads as 2, in review (0) as 6; newest first.
        assertEquals(2, records.get(0).data.size());
        assertEquals(2, records.get(0).data.get(0).status);
        assertEquals(6, records.get(0).data.get(1).status);
    }

    @Test
    public void luckyDrawFromAWithdrawScreenRowToItsResult() throws Exception {
        DataCenter.putString(UnityNative.KEY_WX_CODE, "bound");
        // Four paid red packets bring two draw chances; the account refresh after each claim
        // fetches the entries anew.
        for (int i = 0; i < 4; i++) {
            claim(packet(8), false);
        }
        // Waits for three draw entries, fetched by the account refresh after the claims.
        await(() -> ServiceManager.getService(LuckDrawServiceV3.class).getLuckDrawRewardList().size() == 3);
        WithdrawActivity screen = openWithdraw();
        ViewGroup rows = screen.findViewById(R.id.withdrawTipsSpan);
        // One row per draw entry.
        assertEquals(3, rows.getChildCount());

        // The button in row 1 draws; the first win is a 0.50元 withdraw chance, and its row goes
        // away.
        rows.getChildAt(1).findViewById(R.id.tipOp).performClick();
        awaitToast("恭喜抽中0.50元提现机会");
        assertEquals(2, rows.getChildCount());
        String before = balance();
        // Advances main-looper time by one second before the next click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows.getChildAt(1).findViewById(R.id.tipOp).performClick();
        // The second draw wins 0.10元 cash, which changes the balance.
        awaitToast("恭喜抽中0.10元");
        assertEquals(1, rows.getChildCount());
        assertFalse(before.equals(balance()));

        // The won withdraw is a row of the screen opened next; the lucky item (id 6) pays it once.
        WithdrawServiceV5 withdraws = ServiceManager.getService(WithdrawServiceV5.class);
        // After both draws the service lists two entries, so the reopened screen should show two
        // rows.
        await(() -> ServiceManager.getService(LuckDrawServiceV3.class).getLuckDrawRewardList().size() == 2);
        rows = openWithdraw().findViewById(R.id.withdrawTipsSpan);
        // Item index 5 (id 6) gets residue 1 once the won chance is loaded.
        await(() -> withdraws.config.data.withdrawConfigs.get(5).residue == 1);
        assertEquals(2, rows.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Withdrawing through the row uses the item up, so its residue drops back to 0.
        rows.getChildAt(1).findViewById(R.id.tipOp).performClick();
        awaitToast("提现成功");
        assertEquals(0, withdraws.config.data.withdrawConfigs.get(5).residue);
    }

    @Test
    public void inFlightGuardsLetOneRequestThrough() throws Exception {
        // The three merges count down 2, 1, 0; the last one sends the config request.
        assertEquals(2, redPackets.syntheticCheck());
        assertEquals(1, redPackets.syntheticCheck());
        assertEquals(0, redPackets.syntheticCheck());
        // While the config request is out, merges return 0 and send no other.
        assertEquals(0, redPackets.syntheticCheck());
        String id = event("redpacket_config").getJSONObject("data").getString("configId");
        // event() consumed the only config event and no other came, so only one request went out.
        assertFalse(events.stream().anyMatch(e -> e.startsWith("redpacket_config")));

        // The first claim is left in flight; the second, made at once, is refused as already
        // claiming.
        redPackets.getRedPacketReward(id, false);
        assertEquals("红包正在领取中", claim(id, false).getString("msg"));
        // The first claim still completes and pays the new-user 3.00.
        assertEquals(0, event("redpacket_got").getIntValue("code"));
        assertEquals("3.00", balance());
    }
}
