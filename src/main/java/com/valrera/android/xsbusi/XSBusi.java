package com.valrera.android.xsbusi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The SDK's context and its settings, read from the application's meta-data in the manifest.
 */
public class XSBusi {

    public static Context context;

    public static String getMetaData(String key) {
        try {
            // Read afresh on every call; context must be set first, or this throws
            // NullPointerException.
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing key or no meta-data gives null; so does a value that is not a string, such
            // as a number.
            return metaData != null ? metaData.getString(key) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The SDK server's address, e.g. "http://127.0.0.1:18080/".
     */
    public static String getBaseUrl() {
        return getMetaData("XS_BASE_URL");
    }
}
