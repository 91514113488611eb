package com.valrera.android.xsbusi.service;

import com.valrera.android.sdk.utils.UnityNative;
import com.valrera.android.xsbusi.module.DeepConfig;

/**
 * Reports each new level the user reaches, once. Its config is only kept on the device.
 */
public class DeepService extends BaseService<DeepConfig> {

    public void onKeyLevel(int level) {
        if (config == null) {
            config = new DeepConfig();
        }
        // Only a higher level is reported and saved, so repeats and lower levels send nothing.
        if (level > config.level) {
            config.level = level;
            // Saved before the event, so the level is not reported again after a restart.
            restoreConfig();
            UnityNative.OnEvent("KEY_LEVEL", "{\"level\":" + level + "}");
        }
    }
}
