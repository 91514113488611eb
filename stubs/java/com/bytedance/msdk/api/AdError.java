// Stand-in for GroMore's (com.bytedance.msdk) ad error, not rebuilt.
package com.bytedance.msdk.api;

public class AdError {
    public int code;
}
