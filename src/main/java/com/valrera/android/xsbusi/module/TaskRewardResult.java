/*
 * Unlike the other results its code is a string; the constructor sets all three fields.
 */
package com.valrera.android.xsbusi.module;

/**
 * Sent to the game as "task_reward".
 */
public class TaskRewardResult {
    public String code;
    public String msg;
    public String amount;

    public TaskRewardResult(String code, String msg, String amount) {
        this.code = code;
        this.msg = msg;
        this.amount = amount;
    }
}
