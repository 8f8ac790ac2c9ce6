/*
 * Resolves shared URIs to file paths, MIME types and document metadata through the app's content
 * resolver, and copies URI content into a file. A content URI is queried, and if its first row
 * carries the four document columns, the URI string itself is returned as the path. Otherwise the
 * path column of that row is used. A file URI returns its path, and any other scheme returns null.
 */
package com.evralin.android.telephony;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.evralin.commons.calls.TaskQueue;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.device.AppContextHolder;
import com.evralin.utils.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UriFileResolver {

    private static final Logger log = Logger.getClassLogger(UriFileResolver.class);

    /**
     * getDataPathFallback runs only when the first lookup returns null.
     */
    public static String getFilePath(Uri uri) {
        String path = getDataPath(uri);
        if (path == null) {
            path = getDataPathFallback(uri);
        }
       return path;
    }
    public static String getDataPath(Uri uri) {
        return resolveDataColumn(uri, MediaStore.MediaColumns.DATA);
    }
    public static String getDataPathFallback(Uri uri) {
        return resolveDataColumn(uri, MediaStore.MediaColumns.DATA);
    }
    public static String getMimeType(Uri uri){
        ContentResolver cr = AppContextHolder.getContext().getContentResolver();
        return cr.getType(uri);
    }
    /**
     * Shows a processing message for the copy and dismisses it before every return. Returns false
     * if either stream cannot be opened, a read or write fails, or closing fails.
     */
    public static boolean copyUriToFile(TaskQueue pendingTasks, Uri uri, String targetPath) {
        int pending = pendingTasks.enqueueMessage(LocalizedStrings.getProcessing(), null);
        InputStream is = null;
        BufferedOutputStream bos = null;
        try {
            is =  AppContextHolder.getContext().getContentResolver().openInputStream(uri);
            bos = new BufferedOutputStream(new FileOutputStream(targetPath));
        } catch (FileNotFoundException e) {
            pendingTasks.dismiss(pending);
            return false;
        }
        byte[] buffer = new byte[1024];
        int bytes = 0;
        boolean ready = false;
        boolean failed = false;
        while (!ready) {
            bytes = 0;
            try {
                bytes = is.read(buffer, 0, buffer.length);
                if (bytes > 0) {
                    bos.write(buffer, 0, bytes);
                }
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
                // A failed read or write ends the loop at once and keeps whatever was already
                // written.
                bytes = 0;
            }
            if (bytes <= 0) {
                ready = true;
            } else {
                ready = false;
            }
        }
        try {
            bos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            pendingTasks.dismiss(pending);
            return false;
        }
        pendingTasks.dismiss(pending);
        return !failed;
    }
    @SuppressLint("InlinedApi")
    private static DocumentInfo readDocumentInfo(Cursor cursor) {
        // Document columns are read only on KitKat and later, and only if the cursor has a row;
        // otherwise null is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && cursor.moveToFirst()) {
            DocumentInfo info = new DocumentInfo();
            if (info.readFrom(cursor)) {
                return info;
            }
        }
        return null;
    }
    public static DocumentInfo queryDocumentInfo(Uri uri) {
        DocumentInfo info = null;
        if (uri != null) {
            Cursor cursor = queryResolver(uri, null, null, null, null);
            if (cursor != null) {
                info = readDocumentInfo(cursor);
                cursor.close();
            }
        }
        return info;
    }
    private static String resolveDataColumn(Uri uri, String column) {
        String ret = null;
        if ((uri != null) && (uri.getScheme() != null)) {
            // Scheme matching is case-sensitive, so a scheme spelled "Content" matches neither
            // branch and gives null.
            if (uri.getScheme().toString().compareTo("content")==0) {
                Cursor c = queryResolver(uri, null, null, null, null);
                if (c != null) {
                    DocumentInfo info = readDocumentInfo(c);
                    if (info != null) {
                        // A document row yields the URI string rather than a filesystem path.
                        ret = uri.toString();
                    } else {
                        ret = readPathFromColumn(column, c);
                        c.close();
                    }
                }
            } else if (uri.getScheme().compareTo("file")==0) {
                ret = uri.getPath();
            }
        }
        return ret;
    }
    private static String readPathFromColumn(String column, Cursor c) {
        String path = null;
        int column_index = c.getColumnIndex(column);
        if (column_index != -1) {
            // Only the first row is read. A missing column or an empty result gives null.
            if (c.moveToFirst()) {
                // The column value is used as the file path.
                path = c.getString(column_index);
            }
        }
        return path;
    }
    private static Cursor queryResolver(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c;
        try {
            c = AppContextHolder.getContext().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (NullPointerException npe) {
            log.warn("Failed to resolve URI: " + uri.toString());
            npe.printStackTrace();
            c = null;
        }
        return c;
    }

}
