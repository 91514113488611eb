// Stand-in for GroMore's (com.bytedance.msdk) reward video slot, not rebuilt.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotRewardVideo {

    /**
     * The setters ignore their arguments, unlike GroMore's builder, which keeps them.
     */
    public static class Builder {
        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdOptionUtil.GDTOption option) {
            return this;
        }

        public GMAdSlotRewardVideo build() {
            return new GMAdSlotRewardVideo();
        }
    }
}
