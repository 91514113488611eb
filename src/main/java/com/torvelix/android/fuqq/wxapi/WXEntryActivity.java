/*
 * Gives the SDK's entry activity a class in this app's wxapi package, adding no behavior.
 */
package com.torvelix.android.fuqq.wxapi;

import com.valrera.android.sdk.XSWXEntryActivity;

public class WXEntryActivity extends XSWXEntryActivity {
}
