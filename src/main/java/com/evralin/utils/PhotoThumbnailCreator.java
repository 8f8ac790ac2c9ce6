/*
 * Static facade for thumbnail work: each public method routes through one lazily created shared
 * instance to a protected hook. The hooks here are inert defaults, returning null, rotation 0 and
 * status 1, so overriding subclasses supply the real behaviour.
 */
package com.evralin.utils;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

public class PhotoThumbnailCreator implements AudioProcessor {
    private static PhotoThumbnailCreator instance = null;
    static Class photoThumbnailCreatorClass;

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    /**
     * Creates the shared instance on first use and falls back to a plain PhotoThumbnailCreator
     * when the factory yields null, so the static methods always have a target.
     */
    private static PhotoThumbnailCreator getInstance() {
        if (instance == null) {
            if (photoThumbnailCreatorClass == null)
                photoThumbnailCreatorClass = loadClass("com.evralin.utils.PhotoThumbnailCreator");
            instance = (PhotoThumbnailCreator)ComponentFactory.createInstance(photoThumbnailCreatorClass);
        }
        if (instance == null)
            instance = new PhotoThumbnailCreator();
        return instance;
    }

    protected byte[] encodeThumbnail(byte[] bytes, int thumbSize, int rotation) {
        return null;
    }

    protected int readRotation(String uri) {
        return 0;
    }

    /**
     * The default returns 1, the same status the image implementation uses to report failure.
     */
    protected int writeThumbnail(String src, String dst, int thumbSize) {
        return 1;
    }

    public static byte[] createThumbnail(byte[] bytes, int thumbSize, int exifRotation) { return getInstance().encodeThumbnail(bytes, thumbSize, exifRotation); }

    public static int getRotation(String contentUri) { return getInstance().readRotation(contentUri); }

    public static int createThumbnailFile(String contentUri, String dstUri, int thumbRequestSize) { return getInstance().writeThumbnail(contentUri, dstUri, thumbRequestSize); }
}
