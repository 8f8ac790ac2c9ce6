package com.evralin.utils.datastorage;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

/**
 * Helper for handing files over to the device's media library.
 */
public abstract class MediaLibraryHelper implements AudioProcessor {

    /**
     * Set on first use and reused by later calls.
     */
    static Class helperClass;

    /**
     * A missing class becomes an unchecked error, so callers need no catch.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Looks up this abstract type; the concrete instance comes from ComponentFactory.
     */
    public static MediaLibraryHelper getInstance() {
        if (helperClass == null) {
            helperClass = loadClass("com.evralin.utils.datastorage.MediaLibraryHelper");
        }

        return (MediaLibraryHelper)ComponentFactory.createInstance(helperClass);
    }

    /**
     * Starts handling of the given file with its MIME type.
     */
    public abstract void dispatch(String completeFilePath, String mimeType);

}
