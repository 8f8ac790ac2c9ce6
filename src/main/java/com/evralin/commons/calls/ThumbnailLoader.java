package com.evralin.commons.calls;

import com.evralin.filetransfer.TransferEntry;
import com.evralin.utils.LruCache;
import com.evralin.utils.PhotoThumbnailCreator;
import com.evralin.utils.QnUuid;
import com.evralin.utils.datastorage.RawFile;
import com.evralin.utils.logger.Logger;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Keeps image thumbnails in memory, keyed by file UUID, and on disk as "<hex uuid>.thumb" under
 * cacheDir. Loading happens on the controller's background thread.
 */
public class ThumbnailLoader {
    static Class classRef;

    /**
     * The global logger object
     */
    private static final Logger log =
            Logger.getClassLogger(classRef == null
                    ? (classRef = ThumbnailLoader.loadClass("com.evralin.commons.calls.ThumbnailLoader"))
                    : classRef);

    /**
     * The in memory image cache
     */
    private static LruCache thumbnailCache = new LruCache(100000);

    /**
     * A table which containing currently loading images
     */
    private static Hashtable pendingRequests = new Hashtable();

    /**
     * The on the fly created image cache directory
     */
    private static String cacheDir = "/files/";

    /**
     * Returns the in memory image cache
     */
    static LruCache getCache() {
        return thumbnailCache;
    }

    /**
     * Returns the table which containing currently loading images
     */
    static Hashtable getPendingRequests() {
        return pendingRequests;
    }

    /**
     * Package-private entry point for ThumbnailTask on the background thread.
     */
    static byte[] loadThumbnail(TransferEntry file, int size)
            throws IOException {
        return thumbnailFor(file, size);
    }

    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            // An Error needs no throws clause here, so a failed lookup also fails the static
            // logger initialisation of this class.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Returns the thumbnail of the given file,
     * return null if the file is not an image
     */
    private static byte[] thumbnailFor(TransferEntry file, int size)
            throws IOException {
        // Non-image content yields null. That null is still cached, so the file is not queued
        // again.
        return file.getContentType().startsWith("image/") ? readThumbnail(file, size) : null;
    }

    /**
     * Ensures that on the fly created image cache directory exists
     *
     * @throws IOException
     */
    private static void ensureCacheDir() throws IOException {
        if (!RawFile.existsRelative(cacheDir))
            RawFile.createFile(cacheDir, true);
    }

    /**
     * Get the pathname of the cache file
     *
     * @param uuid the name of the cache file
     * @return the pathname of the cache file
     */
    private static String cachePath(String uuid) {
        return cacheDir + uuid;
    }

    /**
     * Read the thumbnail for an image, creating and storing it if it is not cached yet
     *
     * @param file the image whose thumbnail we need
     * @param size the thumbnail size
     * @return the thumbnail for the specified image
     */
    private static byte[] readThumbnail(TransferEntry file, int size)
        throws IOException {
        try {
            // A failure is only logged. The cache-file steps below still run, and their
            // IOException goes to the caller.
            ensureCacheDir();
        } catch (IOException ex) {
            log.error("Cannot create " + cacheDir + " directory");
        }
        QnUuid uuid = file.getFileInfo().uuid;
        // The name depends only on the UUID, not on size. For example, "/files/" + "ab12" +
        // ".thumb" gives "/files/ab12.thumb", and whatever size was written first is returned for
        // every later size.
        String path = cachePath(uuid.toHexString() + ".thumb");

        byte[] bytes;
        if (RawFile.existsRelative(path)) {
            RawFile in = new RawFile(path, "r");
            // The whole file is read into memory; its length must fit in an int.
            bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            in.close();
        } else {
            RawFile in = new RawFile(file.getFileName(), "r", true);
            byte[] fullImage = new byte[(int) in.length()];
            in.readFully(fullImage);
            in.close();

            // create the thumbnail
            bytes = PhotoThumbnailCreator.createThumbnail(fullImage, size, PhotoThumbnailCreator.getRotation(file.getFileName()));

            // store it
            RawFile out = new RawFile(path, "rw");
            // The cache file is created and closed even when bytes is null, leaving an empty file
            // at path.
            if (bytes != null)
                out.write(bytes);
            out.close();
        }
        return bytes;
    }

    /**
     * Returns an thumbnail image of specified size for an image
     *
     * @param file the image file
     * @return the image, or null if it is not loaded yet
     */
    public static byte[] getThumbnail(AppComponent controller, TransferEntry file,
                                      int size, Runnable runnable) {
        // Never blocks. It returns the cached bytes, or null while loading or for a non-image. At
        // most one task is queued per UUID, and only the first caller's runnable is posted when it
        // finishes.
        QnUuid uuid = file.getFileInfo().uuid;

        // This lock also guards pendingRequests. ThumbnailTask takes the same lock, so a UUID is
        // never both absent from the cache and unmarked while its load is still outstanding.
        synchronized (thumbnailCache) {
            // Is it in memory?
            if (thumbnailCache.containsKey(uuid)) {
                return (byte[]) thumbnailCache.get(uuid);
            } else {
                // no -> is it pending?
                if (!pendingRequests.containsKey(uuid)) {
                    // Only the presence of the key matters; the value is a marker.
                    pendingRequests.put(uuid, new Boolean(true));

                    controller.getBackgroundThread().submit(new ThumbnailTask(file, size, uuid, controller, runnable));
                }
                // return the place holder
                return null;
            }
        }
    }
}
