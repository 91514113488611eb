/*
 * Tests RedPacketServiceV3's rules, using an InitConfig planted at setup with merge rate rules, a
 * combine tip, forced video rules, a bear count of 5 and a reward tip count of 5. The tests cover
 * merge counts toward the next red packet, which claim counts force a video, the user level and
 * withdraw gap, daily counters that restart on a new day, and notices and the GDT popup check.
 * Results are read back directly or as bridge events through SdkTests.last.
 */
package com.valrera.android.xsbusi.service;

import static com.valrera.android.SdkTests.last;
import static com.valrera.android.SdkTests.parse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrera.android.SdkTests;
import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.database.DataCenter;
import com.valrera.android.xsbusi.gamemodule.NoticeInfo;
import com.valrera.android.xsbusi.gamemodule.NoticeResult;
import com.valrera.android.xsbusi.gamemodule.UserLevel;
import com.valrera.android.xsbusi.gamemodule.WithdrawInfo;
import com.valrera.android.xsbusi.module.InitConfig;
import com.valrera.android.xsbusi.module.RedPacketConfigV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RedPacketRulesTest {

    private RedPacketServiceV3 redPackets;

    @Before
    public void setUp() throws Exception {
        SdkTests.setUp();
        // Merge rules give rate 2 from 5 to 10 claims and rate 3 from 11 on; -1 leaves the upper
        // end open, as claims of 12 match it below.
        ServiceManager.getService(InitConfigService.class).config = parse("{'data':{"
                + "'combineRules':[{'times':[5,10],'rate':2},{'times':[11,-1],'rate':3}],'combineTip':[5],"
                + "'forceCfgs':[{'times':[10,-1],'rate':[3,5]}],'bearCount':5,'rewardTipCount':5,'gdtPopOpen':true}}",
                InitConfig.class);
        redPackets = ServiceManager.getService(RedPacketServiceV3.class);
    }

    /**
     * Sets the claim count and clears the stored merge count, so the check counts this as the
     * first merge. It returns the merges still needed.
     */
    private int mergesLeftAt(int claimed) {
        redPackets.setSUCCCount(claimed);
        DataCenter.remove("synthetic_count");
        return redPackets.syntheticCheck();
    }

    /**
     * Only the balance argument matters to these rules; the other two are passed as 0 and empty.
     */
    private void setBalance(String balance) {
        ServiceManager.getService(GameDataService.class).onReward(0, "", balance);
    }

    @Test
    public void mergesCountTowardARedPacketAtTheRateOfTheMatchingRule() {
        // below the first rule's lower bound no rule holds, so the rate is 5
        assertEquals(4, mergesLeftAt(0));
        // At 12 claims the rate is 3, so one merge leaves 2. At 7 claims the rate is 2, leaving 1.
        assertEquals(2, mergesLeftAt(12));
        assertEquals(1, mergesLeftAt(7));

        // the rate-th merge asks for a red packet; without the red packet config the game is told at once
        assertEquals(0, redPackets.syntheticCheck());
        assertEquals("{\"code\":-1,\"msg\":\"红包配置读取失败\"}", last("redpacket_config"));
        assertEquals(1, redPackets.syntheticCheck());

        redPackets.setSUCCCount(0);
        redPackets.checkNextRedPacketCombineCount();
        // With combineTip 5, the tip reports a diff of 5 at 0 claims and 0 at 7 claims.
        assertEquals("{\"diff\":5}", last("ShowCombineTip"));
        redPackets.setSUCCCount(7);
        redPackets.checkNextRedPacketCombineCount();
        assertEquals("{\"diff\":0}", last("ShowCombineTip"));
    }

    @Test
    public void forcedVideosFollowTheRulesGaps() throws Exception {
        // hasExtraReward is private, so it is reached by reflection and asked for each claim count
        // from 1 to 21.
        Method hasExtraReward = RedPacketServiceV3.class.getDeclaredMethod("hasExtraReward", int.class);
        hasExtraReward.setAccessible(true);
        List<Integer> forced = new ArrayList<>();
        for (int claimed = 1; claimed <= 21; claimed++) {
            if ((boolean) hasExtraReward.invoke(redPackets, claimed)) forced.add(claimed);
        }
        // Forced rules start at 10 claims with rates 3 and 5; the forced claims fall at 12, 17 and
        // 20, gaps of 5 then 3.
        assertEquals("[12, 17, 20]", forced.toString());
    }

    @Test
    public void levelWithdrawInfoAndRewardTips() {
        redPackets.config = parse("{'data':{'level':[5,15,30]}}", RedPacketConfigV2.class);
        redPackets.setSUCCCount(8);
        UserLevel level = redPackets.getUserLevel();
        // Levels 5, 15 and 30: 8 claims is past 5, in level 1, and progress is (8 - 5) / (15 - 5)
        // = 0.3.
        assertEquals(1, level.level);
        assertEquals(0.3f, level.progress, 1e-6);

        setBalance("287.5");
        WithdrawInfo info = redPackets.getWithdrawInfo();
        // A balance of 287.5 is 12.5 short of the 300 withdraw amount.
        assertEquals(12.5f, info.diffAmount, 1e-6);
        assertEquals(300f, info.withdrawAmount, 1e-6);
        setBalance("300");
        redPackets.addDailyBearCount();
        redPackets.addDailyBearCount();
        // Two bears counted against the configured 5 leave 3.
        assertEquals(3, redPackets.getWithdrawInfo().bearCount);

        int[] needs = new int[6];
        for (int shown = 0; shown < 6; shown++) {
            DataCenter.putInt("REWARD_TIP_POP", shown);
            // With five shown so far or more, no more merges are needed; fewer shown need more,
            // from 20 at none shown to 5 at three or four shown.
            needs[shown] = redPackets.getRewardTipNeedTimes(5);
        }
        assertEquals("[20, 15, 10, 5, 5, 0]", java.util.Arrays.toString(needs));
    }

    @Test
    public void dailyCountersAndAntiModeRestartOnANewDay() {
        redPackets.addDailySUCCount();
        redPackets.addDailyBearCount();
        redPackets.setAntiMode(1);
        assertEquals(1, redPackets.getDailySUCCount());
        assertEquals(1, redPackets.getDailyBearCount());
        assertTrue(redPackets.getAntiMode());

        // A day's advance of the clock makes the stored date stale, so the next stamp resets the
        // daily counts and the anti mode.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        // the day's first red packet config stamps the shared date before a claim reads the count
        redPackets.setAntiMode(0);
        assertEquals(0, redPackets.getDailySUCCount());
        assertEquals(0, redPackets.getDailyBearCount());
        redPackets.setAntiMode(1);
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        // and a claim of a config fetched the day before stamps it before the anti mode is read
        redPackets.addDailySUCCount();
        assertFalse(redPackets.getAntiMode());
    }

    @Test
    public void noticesAndTheGdtCheck() {
        // Notice names are checked to be distinct, and every amount ends in 元.
        NoticeResult notices = redPackets.getNoticeList();
        Set<String> names = new HashSet<>();
        for (NoticeInfo notice : notices.noticeInfos) {
            names.add(notice.name);
            assertTrue(notice.amount.endsWith("元"));
        }
        // distinct names, as many as the list has up to 20
        assertEquals(notices.noticeInfos.size(), names.size());
        assertTrue(names.size() > 0 && names.size() <= 20);

        // GDT's stand-in has no dialog to show, so the check ends at once
        boolean[] finished = new boolean[1];
        // The callback is expected to run before checkGDTPop returns, so a plain array flag is
        // enough.
        redPackets.checkGDTPop(() -> finished[0] = true);
        assertTrue(finished[0]);
    }
}
