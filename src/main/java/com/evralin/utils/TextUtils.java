/*
 * Converts between text and UTF-8 bytes in both directions, and each direction maps null to null.
 */
package com.evralin.utils;

import java.nio.charset.StandardCharsets;

/**
 * Converts message text to and from its UTF-8 bytes.
 */
public class TextUtils {

    /**
     * Returns null for null bytes.
     */
    public static String fromUtf8(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] toUtf8Bytes(String text) {
        // Encodes through StringBytes, so both classes share one encoding.
        return StringBytes.toBytes(text);
    }
}
