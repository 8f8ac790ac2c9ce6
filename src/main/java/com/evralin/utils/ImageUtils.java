package com.evralin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helper methods for image handling..
 */
public class ImageUtils {
    /**
     * Get the exif rotation of an image on a file
     * @param imagePath The image path
     * @return The degrees of exif rotation or 0 if there was no exif data
     */
    public static int getExifRotation(String imagePath) {
        int rotation = 0;
        Uri uri = Uri.parse(imagePath);
        // Only content: URIs skip EXIF reading, so a null or missing scheme and any other scheme
        // are treated as file paths.
        boolean isFile = (uri == null) || (uri.getScheme() == null) || (uri.getScheme().toString().compareTo("content") != 0);

        if (isFile) {
            ExifInterface exif;
            try {
                exif = new ExifInterface(imagePath);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                // Orientations other than the three pure rotations, including flips, leave
                // rotation at 0.
                if (orientation != 0) {
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90: rotation = 90; break;
                        case ExifInterface.ORIENTATION_ROTATE_180: rotation = 180; break;
                        case ExifInterface.ORIENTATION_ROTATE_270: rotation = 270; break;
                        default: break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return rotation;
    }

    private static Bitmap decodeBitmap(String imagePath, BitmapFactory.Options opts) {
        Bitmap result;
        // Reads through an opened stream when ContentUtils returns one; otherwise decodes the string
        // as a file path.
        InputStream is = ContentUtils.openContentStream(imagePath);
        if (is != null) {
            result = BitmapFactory.decodeStream(is, null, opts);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            result = BitmapFactory.decodeFile(imagePath, opts);
        }
        return result;
    }

    /**
     * Get the width or height, whichever is greater.
     * This method will only read the bounds and not the whole file.
     * @param imagePath Path to the image
     * @return the larger of width and height
     */
    public static int getMaxDimension(String imagePath) {
        int max = -1;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        decodeBitmap(imagePath, opts);
        // With inJustDecodeBounds set, only the bounds are read. An unreadable image leaves
        // outWidth and outHeight at their failure values, and the result takes the larger of
        // those.
        max = opts.outWidth > opts.outHeight ? opts.outWidth : opts.outHeight;
        return max;
    }

    /**
     * Decode an image subsampled so that the max of width and height of the
     * resulting image is at most maxSize.
     * @param maxSize The maximum size of the width or height, 0 for no scaling
     */
    public static Bitmap decodeScaled(String imagePath, int maxSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Don't scale by default.
        if (maxSize != 0) {
            // Decode image size only, no data
            opts.inJustDecodeBounds = true;
            decodeBitmap(imagePath, opts);

            int max = opts.outWidth > opts.outHeight ? opts.outWidth : opts.outHeight;
            // Decide how much to scale
            opts.inJustDecodeBounds = false;
            // Rounds the factor up. Example: a max side of 3000 with maxSize 1024 gives ceil(2.93)
            // = 3. The decoder may round this to a power of two, so the output side is not
            // guaranteed to equal maxSize.
            opts.inSampleSize = (int) Math.ceil((double) max / (double) maxSize);
            opts.inDither = true;
        }
        // With maxSize 0 this is a full decode using default options.
        return decodeBitmap(imagePath, opts);
    }

    /**
     * Scale a bitmap so that its larger side equals maxSize, keeping the aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap srcBitmap, int maxSize) {
        // The largest dimension
        int largest = srcBitmap.getHeight();
        if (srcBitmap.getWidth() > largest) {
            largest = srcBitmap.getWidth();
        }

        int width = 0;
        int height = 0;
        // Example: a 2000x1000 bitmap with maxSize 500 gives ratio 4.0 and a 500x250 result.
        // Smaller sources are scaled up. A maxSize of 0 gives an infinite ratio.
        float ratio = (float) largest / maxSize;

        // A square image takes the else branch, so its height is set to maxSize directly.
        if (srcBitmap.getWidth() > srcBitmap.getHeight()) {
            width = maxSize;
            height = (int) (srcBitmap.getHeight() / ratio);
        } else {
            width = (int) (srcBitmap.getWidth() / ratio);
            height = maxSize;
        }

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(srcBitmap, width, height, true);
        return scaledBitmap;
    }
}
