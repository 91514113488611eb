package com.valrera.android.xsbusi.service;

import static com.valrera.android.SdkTests.last;
import static com.valrera.android.SdkTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.valrera.android.SdkTests;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.module.RedPacketConfigV2;
import com.valrera.android.xsbusi.module.WithdrawRecord;
import com.valrera.android.xsbusi.module.WithdrawRecordList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** BaseService's requests against a small HTTP endpoint of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class PostRequestTest {

    private final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * Written by the test thread and read by the server's handler thread, hence volatile. The same
     * goes for answer.
     */
    private volatile int status = 200;
    private volatile String answer;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        SdkTests.setUp();
        // Pending main looper work from setup is run before the server exists, so it does not hit
        // the new base URL.
        SdkTests.idle();
        // Port 0 lets the OS pick a free port, which is read back when the base URL is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) + " "
                    + exchange.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        SdkTests.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Asks for withdraw records after id 7 and blocks until the callback delivers one result.
     */
    private WithdrawRecordList records() throws InterruptedException {
        List<WithdrawRecordList> got = new CopyOnWriteArrayList<>();
        ServiceManager.getService(WithdrawServiceV5.class).getWithdrawRecord(7, got::add);
        waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void theAnswerIsParsedIntoTheHandlersTypeOrEndsAsServerErrorOrFailure() throws Exception {
        answer = "{\"code\":\"0\",\"msg\":\"ok\",\"data\":[{\"status\":4},{\"status\":0},{\"status\":1}]}";
        StringBuilder statuses = new StringBuilder();
        for (WithdrawRecord record : records().data) statuses.append(record.status);
        // Server statuses 4, 0 and 1 come back as 2, 6 and 1, so parsing maps the status values
        // rather than copying them.
        assertEquals("261", statuses.toString());
        // The request is a JSON POST whose body carries the maxId passed in.
        assertTrue(asked.contains("POST /withdraw/list {\"maxId\":7} application/json; charset=utf-8"));

        answer = "{\"code\":\"100008\",\"msg\":\"已领取\"}";
        WithdrawRecordList refused = records();
        // A non-zero code still yields a result object, carrying the server's code and msg.
        assertEquals("100008 已领取", refused.code + " " + refused.msg);

        status = 500;
        // An HTTP 500 ends in a result whose code is the HTTP status.
        assertEquals("500", records().code);
    }

    @Test
    public void aClaimAnswerWithoutBalanceFailsAndKeepsThePacketForAnotherTry() throws Exception {
        RedPacketServiceV3 redPackets = ServiceManager.getService(RedPacketServiceV3.class);
        redPackets.config = SdkTests.parse("{'data':{'fullvideo':1,'playTime':15,'level':[5]}}", RedPacketConfigV2.class);
        // The claim answer has code 0 and an amount but no balance. It is reported with the
        // network failure message, and the packet stays claimable.
        answer = "{\"code\":\"0\",\"data\":{\"amount\":\"1.00\"}}";
        redPackets.getWinRewardConfig(8);
        waitFor(() -> last("redpacket_config") != null);
        // The config id comes from the configId in the redpacket_config event data, and the claims
        // below reuse it.
        String id = SdkTests.parse(last("redpacket_config"), JSONObject.class).getJSONObject("data").getString("configId");
        redPackets.getRedPacketReward(id, false);
        waitFor(() -> last("redpacket_got") != null);
        assertEquals("网络请求失败，请检查您的网络链接", SdkTests.parse(last("redpacket_got"), JSONObject.class).getString("msg"));

        SdkTests.events.clear();
        answer = "{\"code\":\"100014\",\"msg\":\"红包已领取或不存在\"}";
        redPackets.getRedPacketReward(id, false);
        waitFor(() -> last("redpacket_got") != null);
        assertEquals("红包已领取或不存在", SdkTests.parse(last("redpacket_got"), JSONObject.class).getString("msg"));
        // The retry used the same packet, posting redPackType 8 from the config ask and rewardType
        // 0.
        assertTrue(asked.get(asked.size() - 1).startsWith("POST /xigua/redpack/info/draw {\"redPackType\":8,\"rewardType\":0}"));
    }

    @Test
    public void aFetchedConfigIsKeptForTheNextStart() throws Exception {
        answer = "{\"code\":\"0\",\"data\":{\"balance\":\"8.80\"}}";
        ServiceManager.getService(GameDataService.class).refresh();
        waitFor(() -> "8.80".equals(ServiceManager.getService(GameDataService.class).getAmountString()));
        // The balance refresh posts an empty JSON body to the user info path.
        assertTrue(asked.contains("POST /xigua/user/info {} application/json; charset=utf-8"));

        // Rebuilding the services without a request still reads 8.80, so the fetched balance was
        // stored and reloaded.
        SdkTests.newServices();
        assertEquals("8.80", ServiceManager.getService(GameDataService.class).getAmountString());
    }
}
