/*
 * Tells content URIs apart from file paths by their scheme prefix.
 */
package com.evralin.utils;

import android.net.Uri;

/**
 * Helpers for file names that may hold a content URI instead of a file path.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * Returns the URI when the name is a content URI (a file sent straight from a provider), or
     * null for a plain file path.
     */
    public static Uri getContentUri(String fileName) {
        if (fileName != null && fileName.startsWith(android.content.ContentResolver.SCHEME_CONTENT + ":")) {
            return Uri.parse(fileName);
        }
        return null;
    }
}
