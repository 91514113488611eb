package com.valrera.android.sdk.bean;

/**
 * One video request: which placement and source it serves and what it earned.
 */
public class AdData {
    private String id;
    private String source;
    /** "reward_video" or "full_video". */
    private String type;
    /** Plays even while another video plays (no cool-down). */
    private boolean cdIgnor;
    private boolean redPacket;
    /** The eCPM bid in yuan, for bidding placements. */
    private String bidding;
    private String adSourceId;

    public void setId(String id) {
        this.id = id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * XSAdSdk.showAd treats "full_video" as finished even when the reward is not verified.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Read by XSAdSdk.showAd to let this video through while another is playing.
     */
    public boolean isCdIgnor() {
        return cdIgnor;
    }

    public void setCdIgnor(boolean cdIgnor) {
        this.cdIgnor = cdIgnor;
    }

    public void setRedPacket(boolean redPacket) {
        this.redPacket = redPacket;
    }

    public void setBidding(String bidding) {
        this.bidding = bidding;
    }

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }
}
