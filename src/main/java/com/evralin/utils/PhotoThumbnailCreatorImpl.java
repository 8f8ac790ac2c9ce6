/*
 * Produces JPEG thumbnails with Android bitmaps, either from an in-memory image to a byte array or
 * from a source path to a destination file. Both paths decode at reduced size, scale with
 * ImageUtils, rotate by the EXIF angle when it is non-zero, and then compress. Each superseded
 * bitmap is recycled and garbage collection is requested to keep peak memory low.
 */
package com.evralin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class PhotoThumbnailCreatorImpl extends PhotoThumbnailCreator {
    // Quality
    private final int thumbQuality = 50;
    /**
     * Byte thumbnails use quality 50 and file thumbnails use 90, on the 0 to 100 JPEG scale.
     */
    private final int jpegQuality = 90;

    /**
     * Create an Android thumbnail.
     */
    protected byte[] encodeThumbnail(byte[] bytes, int thumbSize, int exifRotation) {
        // Get size
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the image bounds into outWidth and outHeight; no pixels are
        // decoded, so the returned bitmap is expected to be null.
        options.inJustDecodeBounds = true;
        InputStream inputStream = new ByteArrayInputStream(bytes);
        // A second stream is needed because the bounds pass consumes the first one.
        InputStream inputStream2 = new ByteArrayInputStream(bytes);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        int maxDimension = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        // Integer subsampling factor taken from the larger side. For example, 4000 / 500 = 8
        // decodes a 4000-pixel image at about 500 pixels. BitmapFactory treats values below 1 as
        // 1, so small images decode at full size.
        options.inSampleSize = maxDimension / thumbSize;
        options.inDither = true;
        if (bitmap != null) {
            bitmap.recycle();
            System.gc();
        }
        // Decode
        bitmap = BitmapFactory.decodeStream(inputStream2, null, options);
        if (bitmap == null)
            return null;
        // Scale
        Bitmap provisional = bitmap;
        bitmap = ImageUtils.scaleBitmap(provisional, thumbSize);
        // scaleBitmap may return its input unchanged, so the original is recycled only when a new
        // bitmap replaced it; otherwise the result itself would be freed.
        if (provisional != bitmap) {
            provisional.recycle();
            System.gc();
        }
        if (bitmap == null)
            return null;
        // Rotate
        if (exifRotation != 0) {
            Bitmap rotated;
            Matrix matrix = new Matrix();
            matrix.postRotate(exifRotation);
            // createBitmap with this matrix and filtering returns a bitmap of the rotated size.
            // For example, 90 degrees turns 400x300 into 300x400.
            rotated = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
                System.gc();
            }
            if (rotated == null)
                return null;
            bitmap = rotated;
        }
        // Encode
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, thumbQuality, byteArrayOutputStream);
        bitmap.recycle();
        System.gc();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Returns 0 after writing the thumbnail, 2 when nothing is written because the source is
     * already small enough, and 1 on any decode, rotate or write failure. A null dst overwrites
     * src.
     */
    protected int writeThumbnail(String src, String dst, int thumbSize) {
        if (dst == null)
            dst = src;
        // Check size
        if (ContentUtils.parseContentUri(src) == null && ImageUtils.getMaxDimension(src) <= thumbSize)
            return 2;
        // Decode
        Bitmap bitmap = ImageUtils.decodeScaled(src, thumbSize);
        if (bitmap == null)
            return 1;
        // Scale
        Bitmap provisional = ImageUtils.scaleBitmap(bitmap, thumbSize);
        if (bitmap != provisional) {
            bitmap.recycle();
            System.gc();
        }
        bitmap = provisional;
        // Rotate
        int exifRotation = ImageUtils.getExifRotation(src);
        if (exifRotation != 0) {
            Bitmap rotated;
            Matrix matrix = new Matrix();
            matrix.postRotate(exifRotation);
            rotated = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
                System.gc();
            }
            if (rotated == null)
                return 1;
            bitmap = rotated;
        }
        // Encode
        try {
            FileOutputStream f = new FileOutputStream(dst);
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, f);
            f.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
        if (bitmap != null) {
            bitmap.recycle();
            System.gc();
        }
        return 0;
    }

    /**
     * Reads the rotation from the image's EXIF data via ImageUtils.
     */
    protected int readRotation(String uri) {
        return ImageUtils.getExifRotation(uri);
    }
}
