package com.valrera.android.sdk.bean;

/**
 * One video request: which placement and source it serves and what it earned.
 */
public class AdData {
    private String id;
    private String source;
    /** "reward_video" or "full_video". */
    private String type;
    /** Skips the cool-down between videos. */
    private boolean cdIgnor;
    private boolean redPacket;
    /** The eCPM bid in yuan, for bidding placements. */
    private String bidding;
    private String adSourceId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCdIgnor() {
        return cdIgnor;
    }

    public void setCdIgnor(boolean cdIgnor) {
        this.cdIgnor = cdIgnor;
    }

    public boolean isRedPacket() {
        return redPacket;
    }

    public void setRedPacket(boolean redPacket) {
        this.redPacket = redPacket;
    }

    public String getBidding() {
        return bidding;
    }

    public void setBidding(String bidding) {
        this.bidding = bidding;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }
}
