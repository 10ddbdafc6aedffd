/*
 * Turns a server data field back into JSON text, so "e30=" gives "{}". Malformed Base64 yields ""
 * instead of an exception.
 */
package com.mirinor.qb_lib.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The server sends a response's data as Base64 of its UTF-8 JSON text.
 */
public class PayloadDecoder {

    /**
     * Returns the JSON text, or "" when the payload is not Base64.
     */
    public static String decode(String payload) {
        try {
            return new String(Base64.decode(payload, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
