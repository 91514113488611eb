/*
 * Tests ATAdID's placement lookup: each known ad type maps to a fixed id, and an unknown type maps
 * to null. The static per-channel maps for full and reward videos override the fixed id only when
 * the key matches the app's channel. The maps are static, so tearDown empties them after each
 * test.
 */
package com.valrera.android.sdk.mediation.topon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ATAdIDTest {

    @After
    public void tearDown() {
        // Both override maps are static and outlive the test, so they are emptied to keep other
        // tests on the fixed ids.
        ATAdID.hashMapFull.clear();
        ATAdID.hashMapReward.clear();
    }

    @Test
    public void placementIdPerTypeWithTheChannelsOverride() {
        assertEquals("b6256bf19a6100", ATAdID.getAdID(ATAdID.REWARD_VIDEO));
        assertEquals("b6256bf1a6cefc", ATAdID.getAdID(ATAdID.FULL_VIDEO));
        assertEquals("b6221b271eda6d", ATAdID.getAdID(ATAdID.BANNER_AD));
        // A type with no entry, such as splash, yields null.
        assertNull(ATAdID.getAdID("splash"));

        // the channel is the manifest's XS_CHANNEL setting; another channel's override does not count
        ATAdID.hashMapReward.put("other", "r-other");
        ATAdID.hashMapFull.put("official", "f-official");
        // The entry under another channel is ignored, so the fixed reward id still comes back
        // while the full video now takes its override.
        assertEquals("b6256bf19a6100", ATAdID.getAdID(ATAdID.REWARD_VIDEO));
        assertEquals("f-official", ATAdID.getAdID(ATAdID.FULL_VIDEO));
        ATAdID.hashMapReward.put("official", "r-official");
        assertEquals("r-official", ATAdID.getAdID(ATAdID.REWARD_VIDEO));
        // the reward override is for reward videos alone
        assertEquals("b6221b271eda6d", ATAdID.getAdID(ATAdID.BANNER_AD));
    }
}
