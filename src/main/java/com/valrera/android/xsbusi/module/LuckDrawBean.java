package com.valrera.android.xsbusi.module;

import com.valrera.android.xsbusi.gamemodule.LuckDrawResult;

/**
 * "xigua/luckdraw/draw": what the draw gave.
 */
public class LuckDrawBean extends BaseRespBean {
    /**
     * Null data is a failed draw, even with code "0".
     */
    public LuckDrawResult data;
}
