package com.valrera.android.sdk.utils;

import com.valrera.android.xsbusi.XSBusi;

public class ChannelTools {

    /**
     * The app's channel, the XS_CHANNEL setting in the manifest.
     */
    public static String getChannel() {
        // Null when the manifest has no meta-data or no XS_CHANNEL string.
        return XSBusi.getMetaData("XS_CHANNEL");
    }
}
