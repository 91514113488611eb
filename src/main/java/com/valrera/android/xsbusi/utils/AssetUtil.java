/*
 * Reads a whole text file from the app's assets into a string.
 */
package com.valrera.android.xsbusi.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {

    /**
     * The asset's text in UTF-8, or null when it cannot be read.
     */
    public static String getStringFormAsset(Context context, String fileName) {
        // try-with-resources closes the stream on both the return and the IOException path.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing asset lands here too, since open throws FileNotFoundException, an
            // IOException.
            return null;
        }
    }
}
