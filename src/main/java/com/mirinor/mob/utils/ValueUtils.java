/*
 * getInt goes through getLong. getLong takes a Number's value directly and otherwise parses the
 * trimmed text, so " 42 " gives 42. A null becomes the text "null", fails to parse and yields 0.
 */
package com.mirinor.mob.utils;

/**
 * Reads values out of parsed JSON maps, whatever type the parser gave them. A null or unreadable
 * value gives 0 or "".
 */
public class ValueUtils {

    public static int getInt(Object value) {
        return (int) getLong(value);
    }

    public static long getLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
