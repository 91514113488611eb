/*
 * Adds a data object to the response envelope; unlike the other beans, its fields sit behind
 * getters and setters.
 */
package com.valrera.android.xsbusi.module;

/**
 * "xigua/task/draw": the task reward and the new balance.
 */
public class TaskRewardBean extends BaseRespBean {
    public Data data;

    public static class Data {
        /**
         * Private, so fastjson fills them through the setters below.
         */
        private String amount;
        private String balance;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}
