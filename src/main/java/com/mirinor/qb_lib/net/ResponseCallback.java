package com.mirinor.qb_lib.net;

import java.util.Map;

/**
 * The outcome of one HttpClient request, told on the main looper.
 */
public interface ResponseCallback {
    /**
     * The server's JSON answer as a map; code, data and msg are its usual keys.
     */
    void onResponse(Map<String, Object> response);

    /**
     * No answer could be read: the server was not reached, or its body was not JSON.
     */
    void onFailure(String error);
}
