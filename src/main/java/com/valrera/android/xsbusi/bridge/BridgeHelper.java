package com.valrera.android.xsbusi.bridge;

import android.util.Log;

/**
 * Carries the SDK's events to the host game. Until the game hands in its bridge, each event is
 * logged.
 */
public class BridgeHelper {

    public interface Bridge {
        void XSSdkCallback(String event, String json);
    }

    private static final Bridge LOG_BRIDGE = (event, json) -> Log.i("XSBridge", event + " " + json);
    private static Bridge bridge;

    public static void setBridge(Bridge gameBridge) {
        // Passing null goes back to logging.
        bridge = gameBridge;
    }

    public static Bridge getBridge() {
        // Never returns null.
        return bridge != null ? bridge : LOG_BRIDGE;
    }
}
