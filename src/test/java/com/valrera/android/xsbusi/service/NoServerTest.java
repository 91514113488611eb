/*
 * Checks what services do when no server answers. Each call is expected to end in its failure path
 * and in an event to the game bridge, read back through SdkTests.last by event name. The red
 * packet part also checks that a second ask while one is in flight is not sent, and that a failed
 * ask leaves the success count unchanged. The last test checks that a withdraw config fetch
 * finishes with a null result after its tries.
 */
package com.valrera.android.xsbusi.service;

import static com.valrera.android.SdkTests.last;
import static com.valrera.android.SdkTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valrera.android.SdkTests;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.module.RedPacketConfigV2;
import com.valrera.android.xsbusi.module.WithdrawConfigV3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoServerTest {

    @Before
    public void setUp() throws Exception {
        SdkTests.setUp();
    }

    @Test
    public void eachServerCallEndsInItsFailCallbackAndTheBridgeIsTold() throws Exception {
        ServiceManager.getService(TaskService.class).getTaskReward(1, 101);
        waitFor(() -> last("task_reward") != null);
        // The task reward failure reaches the bridge as code -1 with an empty amount.
        assertEquals("{\"amount\":\"\",\"code\":\"-1\",\"msg\":\"领取奖励失败\"}", last("task_reward"));

        RedPacketServiceV3 redPackets = ServiceManager.getService(RedPacketServiceV3.class);
        // A red packet config is planted so the ask goes as far as the network call, which then
        // fails with the config read error.
        redPackets.config = SdkTests.parse("{'data':{'fullvideo':1,'playTime':15,'level':[5]}}", RedPacketConfigV2.class);
        redPackets.getWinRewardConfig(2);
        waitFor(() -> last("redpacket_config") != null);
        assertEquals("{\"code\":-1,\"msg\":\"红包配置读取失败，请检查您的网络链接\"}", last("redpacket_config"));

        // a merge red packet: a second ask while the first is in flight is not sent, and the failed
        // ask leaves the success count as it was
        redPackets.getWinRewardConfig(1);
        redPackets.getWinRewardConfig(1);
        // Two asks produce a single RP_CONFIG log line, so the second ask was dropped while the
        // first was in flight.
        assertEquals(1, ShadowLog.getLogsForTag("UnityNative").stream().filter(log -> log.msg.startsWith("RP_CONFIG")).count());
        // Clearing the recorded events makes the next wait see the new answer rather than the
        // earlier failure.
        SdkTests.events.clear();
        waitFor(() -> last("redpacket_config") != null);
        assertEquals(0, redPackets.getSUCCCOUNT());
    }

    @Test
    public void aConfigFetchFailsOverAfterItsTries() throws Exception {
        // With the static flag set, getGameConfig asks the server; here it gives up and hands null
        // to the callback.
        WithdrawServiceV5.isExpired = true;
        List<WithdrawConfigV3.Data> answers = new ArrayList<>();
        ServiceManager.getService(WithdrawServiceV5.class).getGameConfig(answers::add);
        waitFor(() -> !answers.isEmpty());
        assertNull(answers.get(0));
    }
}
