package com.evralin.strings;

/**
 * Maps a key to a string; implementations supply the lookup.
 */
public interface StringProvider {
    String get(String key);
}
