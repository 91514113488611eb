// Stand-in for GroMore's (com.bytedance.msdk) ad error, not rebuilt.
package com.bytedance.msdk.api;

public class AdError {
    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
