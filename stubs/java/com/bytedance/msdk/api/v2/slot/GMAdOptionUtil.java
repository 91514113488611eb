// Stand-in for GroMore's (com.bytedance.msdk) slot options for GDT ads, not rebuilt.
package com.bytedance.msdk.api.v2.slot;

public class GMAdOptionUtil {

    public static GDTOptionBuilder getGMAdSlotGDTOption() {
        return new GDTOptionBuilder();
    }

    public static class GDTOption {
    }

    public static class GDTOptionBuilder {
        /**
         * Drops the flag GroMore keeps.
         */
        public GDTOptionBuilder setGDTAutoPlayMuted(boolean muted) {
            return this;
        }

        public GDTOption build() {
            return new GDTOption();
        }
    }
}
