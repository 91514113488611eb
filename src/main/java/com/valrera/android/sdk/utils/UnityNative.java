package com.valrera.android.sdk.utils;

import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.valrera.android.xsbusi.XSBusi;
import com.valrera.android.xsbusi.database.DataCenter;

import java.util.UUID;

/**
 * The SDK's native side: analytics events, the device id and the WeChat binding.
 */
public class UnityNative {

    /**
     * The code of the WeChat login the user bound; XSWXEntryActivity records it.
     */
    public static final String KEY_WX_CODE = "wx_auth_code";
    private static final String KEY_PHONE_ID = "phone_id";
    private static final String TAG = "UnityNative";

    /**
     * Events are only logged here.
     */
    public static void OnEvent(String event) {
        Log.i(TAG, event);
    }

    public static void OnEvent(String event, String json) {
        Log.i(TAG, event + " " + json);
    }

    public static void OnEventString(String event, String json) {
        Log.i(TAG, event + " " + json);
    }

    /**
     * The Android id, or else an id made once and kept.
     */
    public static String getPhoneID() {
        String id = Settings.Secure.getString(XSBusi.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null or empty; the stored id, or a new random one, is used instead.
        if (TextUtils.isEmpty(id)) {
            id = DataCenter.getString(KEY_PHONE_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                // Stored so that later calls return the same id.
                DataCenter.putString(KEY_PHONE_ID, id);
            }
        }
        return id;
    }

    public static boolean hasRegister() {
        // Registered means a WeChat code was stored; an empty code counts as none.
        return !TextUtils.isEmpty(DataCenter.getString(KEY_WX_CODE, null));
    }
}
