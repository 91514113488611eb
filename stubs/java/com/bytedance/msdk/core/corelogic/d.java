// Stand-in for GroMore's (com.bytedance.msdk) ad loader behind a reward ad, not rebuilt.
package com.bytedance.msdk.core.corelogic;

import com.bytedance.msdk.base.TTBaseAd;

import java.util.ArrayList;
import java.util.List;

public class d {
    private final List<TTBaseAd> ads = new ArrayList<>();

    /** The loaded ads, best first. */
    public List<TTBaseAd> q() {
        return ads;
    }
}
