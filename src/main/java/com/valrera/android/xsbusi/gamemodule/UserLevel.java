/*
 * Holds a user level number and its float progress, nothing more.
 */
package com.valrera.android.xsbusi.gamemodule;

public class UserLevel {
    public int level;
    public float progress;
}
