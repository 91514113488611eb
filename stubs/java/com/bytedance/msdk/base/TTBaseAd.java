// Stand-in for GroMore's (com.bytedance.msdk) loaded ad, not rebuilt.
package com.bytedance.msdk.base;

import com.bytedance.msdk.api.GMAdEcpmInfo;

public class TTBaseAd {
    public final GMAdEcpmInfo ecpmInfo;

    public TTBaseAd(GMAdEcpmInfo ecpmInfo) {
        this.ecpmInfo = ecpmInfo;
    }
}
