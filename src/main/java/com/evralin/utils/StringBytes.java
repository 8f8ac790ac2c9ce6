/*
 * Encodes strings as UTF-8 and passes null through as null. TextUtils uses it for its encoding
 * side.
 */
package com.evralin.utils;

import java.nio.charset.StandardCharsets;

/**
 * Turns strings into bytes with one fixed encoding (UTF-8), whatever the platform default is.
 */
public class StringBytes {

    /**
     * Returns null for a null string.
     */
    public static byte[] toBytes(String s) {
        if (s == null) {
            return null;
        }
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
