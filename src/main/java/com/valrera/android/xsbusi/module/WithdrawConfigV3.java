/*
 * Parsed withdraw-item answer; withdrawConfigs stays null when the answer's data has no such list.
 */
package com.valrera.android.xsbusi.module;

import java.util.List;

/**
 * "xigua/rewardExplain/v1": the withdraw items.
 */
public class WithdrawConfigV3 extends BaseRespBean {
    public Data data;

    public static class Data {
        public List<WithdrawItemV3> withdrawConfigs;
    }
}
