package com.valrera.android.xsbusi.service;

/**
 * The answer to BaseService.postRequest, on the main thread. T is the class the answer is parsed
 * into.
 */
public interface RequestHandler<T> {

    /**
     * Only after the envelope code was "0"; resp is the whole answer parsed into T, originalData
     * its raw text.
     */
    void onPostRequestSuccess(String url, T resp, String originalData);

    /** The request itself failed: no connection, an HTTP status other than 200 (else -1), or an unreadable answer. */
    void onPostRequestFail(String url, int code, String msg);

    /** The server answered with a code other than "0". */
    void onPostRequestServerError(String url, String code, String msg);
}
