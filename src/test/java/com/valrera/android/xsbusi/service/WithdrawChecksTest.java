/*
 * Exercises the local checks WithdrawServiceV5 makes before a withdraw request, and its
 * guide-bubble, next-amount and red-dot helpers. Each test gives the service a config of four
 * items, two of type 1 and two of type 2. It also sets a withdrawLimit of 2 through
 * InitConfigService and a balance of 10 through GameDataService. withdraw() turns the asynchronous
 * callback into one string, so each refusal's code, message and refresh flag can be compared
 * directly.
 */
package com.valrera.android.xsbusi.service;

import static com.valrera.android.SdkTests.last;
import static com.valrera.android.SdkTests.parse;
import static com.valrera.android.SdkTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.valrera.android.SdkTests;
import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.gamemodule.WithdrawResult;
import com.valrera.android.xsbusi.module.InitConfig;
import com.valrera.android.xsbusi.module.WithdrawConfigV3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WithdrawChecksTest {

    /**
     * Callback results in arrival order, each as "code msg refresh"; withdraw() reads only the
     * entry added after its own call.
     */
    private final List<String> results = new ArrayList<>();
    private WithdrawServiceV5 withdraws;

    @Before
    public void setUp() throws Exception {
        SdkTests.setUp();
        // Reset before fetching the service, so this static flag has the same value at the start
        // of every test.
        WithdrawServiceV5.isExpired = false;
        withdraws = ServiceManager.getService(WithdrawServiceV5.class);
        // Items 3 and 4 (50 and 300) are above the balance of 10; item 1 has residue 1 and item 2
        // residue 0.
        withdraws.config = parse("{'data':{'withdrawConfigs':[{'id':1,'type':1,'residue':1,'balance':'0.3'},"
                + "{'id':2,'type':1,'residue':0,'balance':'1','daysUp':1},{'id':3,'type':2,'balance':'50'},"
                + "{'id':4,'type':2,'balance':'300','daysLogin':1,'totalDdays':7}]}}", WithdrawConfigV3.class);
        ServiceManager.getService(InitConfigService.class).config = parse("{'data':{'withdrawLimit':2}}", InitConfig.class);
        setBalance("10");
    }

    private void setBalance(String balance) {
        // This replaces the balance rather than adding to it: after setBalance("100") the guide
        // text shows 200.0 still missing to the 300 item.
        ServiceManager.getService(GameDataService.class).onReward(0, "", balance);
    }

    private String withdraw(int id) throws InterruptedException {
        int before = results.size();
        withdraws.withdraw(id, (WithdrawResult r) -> results.add(r.code + " " + r.msg + " " + r.refresh));
        // The result arrives through the callback, so this blocks until an entry beyond the
        // earlier count is recorded.
        waitFor(() -> results.size() > before);
        return results.get(before);
    }

    @Test
    public void eachCheckBeforeTheRequest() throws Exception {
        // With no account code stored, the binding check refuses first, with 1007.
        assertEquals("1007 请先绑定微信 false", withdraw(3));
        DataCenter.putString(UnityNative.KEY_WX_CODE, "code");
        // Bound now, but with no risk-control token yet the request stops at 1001.
        assertEquals("1001 正在检测支付环境，请稍后重试。 false", withdraw(3));

        // opening the withdraw config starts the risk-control agent, which then gives a token
        withdraws.getGameConfig(data -> { });
        // Id 9 is none of the four items, so 1002, with refresh true.
        assertEquals("1002 提现额度未开启 true", withdraw(9));
        // Item 2 has residue 0, so it is refused with 1003.
        assertEquals("1003 今日次数用完，明日再来领取吧！ true", withdraw(2));
        // Item 3 needs 50 against a balance of 10, so 1005.
        assertEquals("1005 余额不足，无法提现 false", withdraw(3));

        // Two back-to-back requests for item 1: the second is turned away with a toast while the
        // first is in flight, and its callback never runs.
        withdraws.withdraw(1, r -> results.add("first " + r.code));
        withdraws.withdraw(1, r -> results.add("second " + r.code));
        waitFor(() -> "提现正在进行中，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
        // The first request passes every local check and ends with 1006.
        waitFor(() -> results.get(results.size() - 1).equals("first 1006"));
        assertFalse(results.toString().contains("second"));
    }

    @Test
    public void guideTextNextAmountAndRedDot() {
        // At a balance of 10 the bubble is in phase 5 with fixed words.
        assertEquals("{\"firstValue\":\"现金奖励\",\"phase\":5,\"secondValue\":\"提现\"}", withdraws.getGuideBubblesText());
        setBalance("100");
        // At 100 the bubble names the 300 item and the 200.0 still missing (300 - 100), in phase
        // 1.
        assertEquals("{\"firstValue\":\"200.0\",\"phase\":1,\"secondValue\":\"300\"}", withdraws.getGuideBubblesText());

        // Expected to be the cheapest type-2 item above the balance: 300 when 100 already covers
        // 50, and 50 when the balance is 10.
        assertEquals(300f, withdraws.getNextWithdrawAmount(), 0);
        setBalance("10");
        assertEquals(50f, withdraws.getNextWithdrawAmount(), 0);

        // With no red-packet success count set, the red dot is off; setting the count to 2 turns
        // it on.
        withdraws.checkWithdrawRedot();
        assertEquals("{\"isShow\":false}", last("withdraw_redot"));
        ServiceManager.getService(RedPacketServiceV3.class).setSUCCCount(2);
        withdraws.checkWithdrawRedot();
        assertEquals("{\"isShow\":true}", last("withdraw_redot"));
    }
}
