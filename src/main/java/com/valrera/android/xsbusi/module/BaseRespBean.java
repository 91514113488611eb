package com.valrera.android.xsbusi.module;

/**
 * The envelope every server answer carries: code "0" means success, timeStamp is the server's time
 * in ms.
 */
public class BaseRespBean {
    /**
     * BaseService parses every answer as this first, to test code.
     */
    public String code;
    public String msg;
    public long timeStamp;
}
