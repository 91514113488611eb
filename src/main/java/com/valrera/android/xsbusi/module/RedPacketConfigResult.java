package com.valrera.android.xsbusi.module;

/**
 * Sent to the game as "redpacket_config": code 0 carries the red packet to open.
 */
public class RedPacketConfigResult {
    public int code;
    public String msg;
    /**
     * Only expected with code 0; the game opens it by its configId.
     */
    public RedPacketRewardConfig data;

    public RedPacketConfigResult(int code, String msg, RedPacketRewardConfig data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
