package com.valrera.android.xsbusi.module;

import java.util.UUID;

/**
 * A red packet offered to the game. Each one gets its own configId, by which the game opens,
 * claims or closes it.
 */
public class RedPacketRewardConfig {
    /**
     * A fresh random UUID per instance; a parsed instance takes the configId from its JSON
     * instead.
     */
    public String configId = UUID.randomUUID().toString();
    public int realSource;
    public int source;
    public int type;
    public int times;
    public int index;
    public int nextLevelTitleCount;
    public int level;
    public float value;
    public boolean antiMode;
    public boolean hasExtraRewardv2;
    public boolean isFullVideo;
    public boolean isMoveDown;
    public boolean huanChongStatus;
}
