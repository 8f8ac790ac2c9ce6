/*
 * Copies one document row from a cursor into four public fields. The caller must position the
 * cursor first. UriFileResolver moves to the first row, and it takes a true result to mean the URI
 * names a document.
 */
package com.evralin.android.telephony;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;

public class DocumentInfo {

    public String documentId;
    public String displayName;
    public long size;
    public String mimeType;

    /**
     * Reads document id, display name, MIME type and size in that order and returns false at the
     * first column the cursor lacks. Fields read before that stay set: a cursor with id and name
     * but no MIME column fills both and leaves size unchanged.
     */
    @SuppressLint("InlinedApi")
    public boolean readFrom(Cursor cursor) {

        int index = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_DOCUMENT_ID);
        if (index == -1) {
            return false;
        }
        documentId = cursor.getString(index);
        index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        if (index == -1) {
            return false;
        }
        displayName= cursor.getString(index);
        index = cursor.getColumnIndex(DocumentsContract.Document.COLUMN_MIME_TYPE);
        if (index == -1) {
            return false;
        }
        mimeType= cursor.getString(index);
        index = cursor.getColumnIndex(OpenableColumns.SIZE);
        if (index == -1) {
            return false;
        }
        size = cursor.getLong(index);
        return true;
    }
}
