/*
 * Reads a whole asset file into one string through the static mContext, which callers must set
 * before getJson runs.
 */
package com.torvelix.android.fuqq.model;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssetsJsonFileUtils {
    public static Context mContext;
    /**
     * 读取 assets 中的文件内容，失败时返回空字符串
     */
    public static String getJson(String fileName) {
        StringBuilder result = new StringBuilder();
        try {
            AssetManager manager = mContext.getAssets();
            try (BufferedReader br = new BufferedReader(new InputStreamReader(manager.open(fileName)))) {
                String line;
                while ((line = br.readLine()) != null) {
                    // readLine strips line breaks, so the lines are joined with no separator.
                    result.append(line);
                }
                return result.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as an unset mContext or a missing file, yields an empty string
            // that callers treat as an error.
            return "";
        }
    }
}
