/*
 * Single-method callback with no data, signalled through finish.
 */
package com.valrera.android.xsbusi.bridge.android;

public interface GDTPopCallback {
    void finish();
}
