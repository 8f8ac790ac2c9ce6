package com.evralin.utils;

import android.content.ContentResolver;
import android.net.Uri;

import com.evralin.utils.device.AppContextHolder;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class ContentUtils {

    /**
     * Parses the given URI and returns the parse result if the URI is a 'content' 
     * URI. Otherwise it returns null.
     * @param ref the URI to parse
     * @return the parse result; can be null
     */
    public static Uri parseContentUri(String ref) {
        Uri contentUri = Uri.parse(ref);
        if (contentUri == null) {
            return null;
        }
        else if (contentUri.getScheme() == null) {
            return null;
        }
        // The scheme must be exactly "content"; the comparison is case-sensitive.
        if (contentUri.getScheme().toString().compareTo("content") != 0) {
            return null;
        }
        return contentUri;
    }
    
    /**
     * Returns null for a non-content URI or a missing file. The caller closes the returned stream.
     */
    public static InputStream openContentStream(String ref) {
        Uri contentUri = parseContentUri(ref);
        if (contentUri == null) {
            return null;
        }
        // open the stream
        try {
            ContentResolver cr = AppContextHolder.getContext().getContentResolver();
            return cr.openInputStream(contentUri);
        }
        catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
            return null;
        }
    }
}
