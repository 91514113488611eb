// Stand-in for GroMore's (com.bytedance.msdk) eCPM info of an ad, not rebuilt.
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {
    private final String preEcpm;
    private final int reqBiddingType;
    private final String adNetworkRitId;

    public GMAdEcpmInfo(String preEcpm, int reqBiddingType, String adNetworkRitId) {
        this.preEcpm = preEcpm;
        this.reqBiddingType = reqBiddingType;
        this.adNetworkRitId = adNetworkRitId;
    }

    /** The eCPM in fen. */
    public String getPreEcpm() {
        return preEcpm;
    }

    public int getReqBiddingType() {
        return reqBiddingType;
    }

    public String getAdNetworkRitId() {
        return adNetworkRitId;
    }
}
