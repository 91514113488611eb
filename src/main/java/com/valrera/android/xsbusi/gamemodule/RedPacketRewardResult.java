package com.valrera.android.xsbusi.gamemodule;

/**
 * Sent to the game as "redpacket_got": code 0 is a claimed red packet of amount yuan.
 */
public class RedPacketRewardResult {
    public int code;
    public String msg;
    public String configId;
    public int count;
    /**
     * A float in yuan, unlike the text amounts of the server answers.
     */
    public float amount;
    public int realSource;

    /**
     * Without a realSource given, 0 is sent.
     */
    public RedPacketRewardResult(int code, String msg, String configId, int count, float amount) {
        this(code, msg, configId, count, amount, 0);
    }

    public RedPacketRewardResult(int code, String msg, String configId, int count, float amount, int realSource) {
        this.code = code;
        this.msg = msg;
        this.configId = configId;
        this.count = count;
        this.amount = amount;
        this.realSource = realSource;
    }
}
