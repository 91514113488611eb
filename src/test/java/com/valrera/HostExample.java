/*
 * Plays through the host game's use of the SDK against a local XsServer and prints each result.
 * The steps are a WeChat login handed to the app, two red packets claimed by merging, a 2048 tile
 * counted toward a task, a withdrawal made on the withdraw screen and the withdraw records read
 * back. The bridge lambda set in playTheGame is the shared channel: it prints every event and
 * stores the red packet config and reward JSON in lastConfig and lastGot, which waitFor polls. The
 * steps must run in this order, since each one waits on state the previous one set.
 */
package com.valrera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torvelix.android.fuqq.wxapi.WXEntryActivity;
import com.valrera.android.sdk.R;
import com.valrera.android.sdk.WithdrawActivity;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.XSBusiSdk;
import com.valrera.android.xsbusi.bridge.BridgeHelper;
import com.valrera.android.xsbusi.service.RedPacketServiceV3;
import com.valrera.android.xsbusi.service.TaskService;
import com.valrera.android.xsbusi.service.WithdrawServiceV5;
import com.valrera.stub.XsServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * The host game's part, against the server stand-in; it prints what comes back. Run on its own:
 * mvn -q test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * One server is shared by the whole class; it is started before the application and stopped
     * after the last test.
     */
    private static XsServer server;
    /**
     * The JSON of the latest redpacket_config event; mergeAndClaim clears it before each merge
     * run.
     */
    private String lastConfig;
    /**
     * The JSON of the latest redpacket_got event; it is also reused to hold the withdraw records.
     */
    private String lastGot;

    @BeforeClass
    public static void startServer() throws Exception {
        // Up before the application starts, on the port of the manifest's XS_BASE_URL.
        server = new XsServer(XsServer.DEFAULT_PORT);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Polls done for up to 10 s of wall time, idling the main looper and sleeping 10 ms between
     * checks so replies from other threads can post back; on timeout it returns without failing.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Joins the text of every TextView under view, depth first, each followed by a space; a view
     * that is neither text nor group adds nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Merges until a red packet comes, then opens and claims it. */
    private void mergeAndClaim(RedPacketServiceV3 redPackets, boolean withVideo) throws InterruptedException {
        int remain;
        lastConfig = null;
        do {
            // Each call is one merge, and its result is how many merges remain before a red
            // packet, so the loop stops at zero or below.
            remain = redPackets.syntheticCheck();
            System.out.println("merge: " + remain + " more to a red packet");
        } while (remain > 0);
        // The config arrives through the bridge; its data.configId names the packet to open and
        // then claim.
        waitFor(() -> lastConfig != null);
        String configId = JSON.parseObject(lastConfig).getJSONObject("data").getString("configId");
        redPackets.onRedPacketOpen(configId);
        // Cleared just before the claim so the wait sees only this claim's reply.
        lastGot = null;
        redPackets.getRedPacketReward(configId, withVideo);
        waitFor(() -> lastGot != null);
    }

    @Test
    public void playTheGame() throws Exception {
        // The manifest's Application (the SDK's) has started as Android starts it.
        Application app = RuntimeEnvironment.getApplication();
        BridgeHelper.setBridge((event, json) -> {
            System.out.println("bridge: " + event + " " + json);
            lastConfig = event.equals("redpacket_config") ? json : lastConfig;
            lastGot = event.equals("redpacket_got") ? json : lastGot;
        });
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        RedPacketServiceV3 redPackets = ServiceManager.getService(RedPacketServiceV3.class);
        TaskService tasks = ServiceManager.getService(TaskService.class);
        // Nothing below can run until both the red packet config and the task config have loaded.
        waitFor(() -> redPackets.isConfigReady() && tasks.config != null);

        // WeChat's part: a successful login answer handed to the app's entry activity.
        SendAuth.Resp login = new SendAuth.Resp();
        // A successful login response is packed into a bundle and sent to the app's
        // WXEntryActivity through the WeChat SDK's message channel. The started intent then gets
        // the token extra, and the entry activity is built from it.
        login.errCode = BaseResp.ErrCode.ERR_OK;
        login.code = "example-login-code";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = new Bundle();
        login.toBundle(args.bundle);
        MMessageActV2.send(app, args);
        Intent fromWeChat = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", args.token);
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup();
        System.out.println("WeChat bound: " + UnityNative.hasRegister());

        mergeAndClaim(redPackets, false);
        // This is real time passing, not looper time.
        Thread.sleep(2100); // the player merges on a while
        mergeAndClaim(redPackets, true);

        // The game reached a 2048 tile: report it, count it toward its task and claim the task.
        redPackets.report2048();
        waitFor(() -> redPackets.get2048Count() == 1);
        // The task calls use the arguments as shown; the wait then watches the status of the third
        // entry in the task list.
        tasks.storageTaskData(1, 2);
        tasks.getTaskReward(1, 3);
        waitFor(() -> tasks.config.data.taskList.get(2).status == 1);

        // openWithdraw starts the withdraw screen from the game activity, and that started intent
        // builds WithdrawActivity.
        XSBusiSdk.openWithdraw();
        WithdrawActivity screen = Robolectric.buildActivity(WithdrawActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // Waits until the withdraw data is no longer marked expired.
        waitFor(() -> !WithdrawServiceV5.isExpired);
        System.out.println("withdraw screen: " + texts(screen.findViewById(android.R.id.content)));
        for (View item : screen.findViewById(R.id.withdrawItemsSpan).getTouchables()) {
            // Clicks each touchable TextView whose text is 2元 to select that amount.
            if (item instanceof TextView && "2元".contentEquals(((TextView) item).getText())) {
                item.performClick();
            }
        }
        // The toast count taken before the withdraw tap lets the wait notice the reply's toast.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.withdrawOp).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        System.out.println("withdraw: " + ShadowToast.getTextOfLatestToast() + "; " + texts(screen.findViewById(R.id.withdrawBalance)));

        // lastGot is reused for the records callback and cleared first, so the wait sees only the
        // new value.
        lastGot = null;
        ServiceManager.getService(WithdrawServiceV5.class).getWithdrawRecord(0, records -> lastGot = JSON.toJSONString(records));
        waitFor(() -> lastGot != null);
        System.out.println("withdraw records: " + lastGot);
        System.out.println("balance: " + XSBusiSdk.getUserAmount());
    }
}
