package com.valrera.android.xsbusi.bridge.android;

import com.valrera.android.xsbusi.module.WithdrawConfigV3;

public interface WithdrawConfigCallback {
    /**
     * data is null when the config could not be had.
     */
    void onWithdrawConfigGet(WithdrawConfigV3.Data data);
}
