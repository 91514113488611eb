package com.valrera.android.xsbusi.gamemodule;

/**
 * A withdraw's outcome: code 0 is success; refresh tells that the withdraw config was reloaded.
 */
public class WithdrawResult {
    /**
     * An int here, while the server answers carry their code as text.
     */
    public int code;
    public String msg;
    public boolean refresh;

    public WithdrawResult(int code, String msg, boolean refresh) {
        this.code = code;
        this.msg = msg;
        this.refresh = refresh;
    }
}
