package com.valrera.android.xsbusi.module;

import java.util.List;

/**
 * "/withdraw/list": the user's withdraws.
 */
public class WithdrawRecordList extends BaseRespBean {
    /**
     * A list here, not a Data object as in the other answers.
     */
    public List<WithdrawRecord> data;
}
