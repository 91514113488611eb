/*
 * Holds shared string constants: a preference key, a preferences file name, and three page
 * addresses that, unlike the first two, can be reassigned.
 */
package com.torvelix.android.fuqq;

public class Constant {

    public static final String AGREE_PRIVACY = "AGREE_PRIVACY";
    public static final String APP_SHARD_NAME = "FuqqSP";
    public static String PRIVACY_URL = "http://docs.example/fumanqiuqiu/privacy.html";
    public static String AGREEMENT_URL = "http://docs.example/fumanqiuqiu/service.html";
    public static String FEEDBACK_URL = "http://feedback.example/msg/index";

}
