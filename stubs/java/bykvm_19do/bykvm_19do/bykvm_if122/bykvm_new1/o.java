// Stand-in for GroMore's (com.bytedance.msdk) eCPM lookup of a loaded ad, not rebuilt.
package bykvm_19do.bykvm_19do.bykvm_if122.bykvm_new1;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.base.TTBaseAd;

public class o {
    public static GMAdEcpmInfo a(TTBaseAd ad, boolean show) {
        return ad.ecpmInfo;
    }
}
