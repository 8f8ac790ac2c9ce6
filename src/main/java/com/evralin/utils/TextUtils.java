package com.evralin.utils;

import java.nio.charset.StandardCharsets;

/**
 * Turns text into UTF-8 bytes and back, whatever the platform default is. Null stays null.
 */
public class TextUtils {

    public static byte[] toUtf8Bytes(String text) {
        return StringBytes.toBytes(text);
    }

    public static String fromUtf8(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
