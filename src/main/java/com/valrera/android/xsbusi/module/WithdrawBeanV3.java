package com.valrera.android.xsbusi.module;

/**
 * "withdraw": the balance left after the withdraw.
 */
public class WithdrawBeanV3 extends BaseRespBean {
    public Data data;

    public static class Data {
        /**
         * Empty leaves GameDataService's balance as it was.
         */
        public String balance;
    }
}
