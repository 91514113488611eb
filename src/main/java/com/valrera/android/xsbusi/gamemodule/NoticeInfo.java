/*
 * One entry of NoticeResult's list, holding a name and an amount.
 */
package com.valrera.android.xsbusi.gamemodule;

public class NoticeInfo {
    public String name;
    public String amount;
}
