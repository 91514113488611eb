package com.valrera.android.xsbusi.gamemodule;

import java.util.ArrayList;
import java.util.List;

/**
 * The withdraw notices the game scrolls.
 */
public class NoticeResult {
    /**
     * Starts as an empty list rather than null.
     */
    public List<NoticeInfo> noticeInfos = new ArrayList<>();
}
