/*
 * Keeps one lazily created, process-wide wrapper around a single preferences file named by
 * Constant.APP_SHARD_NAME. getInstance builds it once under a class lock, and every later caller
 * gets the same object. Every put or delete stages the change on a shared editor and then commits
 * it synchronously. Getters read straight from the preferences, falling back to the caller's
 * default.
 */
package com.torvelix.android.fuqq.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvelix.android.fuqq.Constant;

public class SharedPreferencesUtil {
    /**
     * Volatile so the unlocked first check in getInstance never sees a partly constructed
     * instance.
     */
    private static volatile SharedPreferencesUtil sInstance;
    private SharedPreferences sharedReadable;
    private SharedPreferences.Editor sharedWritable;
    private Context context;

    public static final String AGREE_PRIVACY = "agree_privacy";


    private SharedPreferencesUtil(Context context) {
        this.context = context;
        sharedReadable = context.getSharedPreferences(Constant.APP_SHARD_NAME, Context.MODE_MULTI_PROCESS);
        // One editor is reused by all writers, so each commit also writes anything another caller
        // has staged but not yet committed.
        sharedWritable = sharedReadable.edit();
    }

    /**
     * Only the first caller's application context is stored; contexts passed on later calls are
     * ignored.
     */
    public static SharedPreferencesUtil getInstance(Context context) {

        if (sInstance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (sInstance == null)
                    sInstance = new SharedPreferencesUtil(context.getApplicationContext());
            }
        }

        return sInstance;
    }

    public String getString(String key) {
        // A missing key yields an empty string, so callers cannot tell "absent" from "stored
        // empty".
        return sharedReadable.getString(key, "");
    }

    public void putString(String key, String value) {
        sharedWritable.putString(key, value);
        // commit writes to disk before returning; its boolean success result is discarded.
        sharedWritable.commit();
    }

    public void putInt(String key, int value) {
        sharedWritable.putInt(key, value);
        sharedWritable.commit();
    }

    public void putLong(String key, long value) {
        sharedWritable.putLong(key, value);
        sharedWritable.commit();
    }

    public void putFloat(String key, float value) {
        sharedWritable.putFloat(key, value);
        sharedWritable.commit();
    }

    public void putBoolean(String key, boolean value) {
        sharedWritable.putBoolean(key, value);
        sharedWritable.commit();
    }

    public int getInt(String key, int defValue) {
        return sharedReadable.getInt(key, defValue);
    }

    /**
     * The value is boxed into a Long.
     */
    public Long getLong(String key, long defValue) {
        return sharedReadable.getLong(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return sharedReadable.getFloat(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedReadable.getBoolean(key, defValue);
    }

    public void delete(String key) {
        sharedWritable.remove(key);
        sharedWritable.commit();
    }
}
