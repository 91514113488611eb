package com.torvelix.android.fuqq.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide singleton over the "FuqqSP" preferences file. Every put commits synchronously on
 * the calling thread.
 */
public class SharedPreferencesUtil {
    private static volatile SharedPreferencesUtil sInstance;
    private SharedPreferences sharedReadable;
    private SharedPreferences.Editor sharedWritable;
    private Context context;

    public static final String AGREE_PRIVACY = "agree_privacy";


    private SharedPreferencesUtil(Context context) {
        this.context = context;
        sharedReadable = context.getSharedPreferences("FuqqSP", Context.MODE_MULTI_PROCESS);
        sharedWritable = sharedReadable.edit();
    }

    /**
     * Only the first caller's context is used. It is reduced to the application context, so the
     * singleton never holds an Activity.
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

    /**
     * A missing key returns the default given here, not null.
     */
    public String getString(String key) {
        return sharedReadable.getString(key, "");
    }

    /**
     * All puts share one Editor. commit() blocks until the value is written, so each call costs a
     * disk write.
     */
    public void putString(String key, String string) {
        sharedWritable.putString(key, string);
        sharedWritable.commit();
    }

    public void putInt(String key, int num) {
        sharedWritable.putInt(key, num);
        sharedWritable.commit();
    }

    public void putLong(String key, long longN) {
        sharedWritable.putLong(key, longN);
        sharedWritable.commit();
    }

    public void putFloat(String key, float floatN) {
        sharedWritable.putFloat(key, floatN);
        sharedWritable.commit();
    }

    public void putBoolean(String key, boolean boo) {
        sharedWritable.putBoolean(key, boo);
        sharedWritable.commit();
    }

    public int getInt(String key, int clock) {
        return sharedReadable.getInt(key, clock);
    }

    public Long getLong(String key, long clock) {
        return sharedReadable.getLong(key, clock);
    }

    public float getFloat(String key, float clock) {
        return sharedReadable.getFloat(key, clock);
    }

    public boolean getBoolean(String key, boolean clock) {
        return sharedReadable.getBoolean(key, clock);
    }

    public void delete(String str) {
        sharedWritable.remove(str);
        sharedWritable.commit();
    }
}
