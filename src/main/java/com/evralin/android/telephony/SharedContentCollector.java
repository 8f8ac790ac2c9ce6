/*
 * Turns a share intent into TransferEntry items appended to a vector that callers read through
 * getItems. Short text stays in memory, while longer text is written to a temp file. A shared URI
 * either maps to an existing path found by UriFileResolver or is copied into an Uploads folder
 * under the app's external directory. Each collect call adds to the same vector without clearing
 * it, and returns true only when that call added something.
 */
package com.evralin.android.telephony;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.evralin.commons.AttachmentController;
import com.evralin.commons.calls.TransferEntry;
import com.evralin.commons.calls.TaskQueue;
import com.evralin.filetransfer.MimeTypes;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.datastorage.QnFilePath;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Collects text and files from share intents into TransferEntry entries; text items use type 1 and
 * files type 2.
 */
public class SharedContentCollector {

    private Context context;
    /**
     * Accumulates entries across collect calls and is never cleared in this class.
     */
    private Vector items;
    /**
     * Text of 299 characters stays inline; text of 300 or more goes to a file.
     */
    final int maxTextLength = 300;
    /**
     * Used only to show a message when reading a content URI is refused.
     */
    private TaskQueue notifier;

    public SharedContentCollector(Context context, TaskQueue pendingTasks) {
        this.context = context;
        this.notifier = pendingTasks;
        items = new Vector();
    }
    public boolean collect(Intent intent) {
        return collectFromIntent(intent);
    }
    public Vector getItems() {
        return items;
    }
    private boolean collectFromIntent(Intent intent) {

        boolean itemAdded = false;
        // An intent without extras adds nothing. When extras exist, a non-null action is expected.
        if (intent.getExtras() != null) {
            // A single send may carry both text and a stream, and either one succeeding makes the
            // call return true.
            if (intent.getAction().equals(Intent.ACTION_SEND)) {
                if (intent.hasExtra(Intent.EXTRA_TEXT)) {
                    if (addText(intent)) {
                        itemAdded = true;
                    }
                }
                if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                    if (addStream(intent)) {
                        itemAdded = true;
                    }
                }
            } else if (intent.getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {
                if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                    // For multiple sends only streams are read, and any text extra is ignored.
                    itemAdded = addMultiple(intent);
                }
            }
        }
        return itemAdded;
    }
    private File getUploadsDir() {
        QnFilePath storagePaths = QnFilePath.getInstance();
        // The app folder on external storage, with the separator from QnFilePath.
        File uploads = new File(storagePaths.ensureTrailingSeparator(storagePaths.getExternalAppDir()) + "Uploads");
        if (!uploads.exists()) {
            uploads.mkdir();
        }
        return uploads;
    }
    private boolean addText(Intent intent) {
        Bundle extras = intent.getExtras();
        CharSequence sharedCharSequence = extras.getCharSequence(Intent.EXTRA_TEXT);
        if (sharedCharSequence == null) {
            return false;
        }
        if (sharedCharSequence.length() < maxTextLength) {
            // small string
            TransferEntry text = new TransferEntry(1, sharedCharSequence.toString(), "text/plain");
            items.add(text);
            return true;
        } else {
            // too long string, transfer it as a file
            File uploadFile;
            try {
                String extension = MimeTypes.findExtension(intent.getType());
                // The temp file name starts with "Text" and takes an extension from the intent's
                // MIME type. If no extension is found, the file gets no suffix.
                uploadFile = File.createTempFile("Text", extension.length() != 0 ? "." + extension : extension, getUploadsDir());
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            if (writeText(uploadFile, sharedCharSequence.toString())) {
                TransferEntry attachment = new TransferEntry(2, uploadFile.getAbsolutePath(), intent.getType());
                items.add(attachment);
                return true;
            }
            return false;
        }
    }
    private boolean addStream(Intent intent) {
        Bundle extras = intent.getExtras();
        Uri uri = (Uri)extras.getParcelable(Intent.EXTRA_STREAM);
        if (uri == null) {
            return false;
        }
        return addUri(intent, uri);
    }
    private boolean addUri(Intent intent, Uri uri) {

        boolean success = false;
        // The resolver's MIME type takes priority. The intent's type is used only when the
        // resolver has none and AttachmentController classifies that type as 0, 1 or 2; otherwise
        // mimeType stays null.
        String mimeType = UriFileResolver.getMimeType(uri);
        if(mimeType==null){
            int attachmentType = AttachmentController.getAttachmentType(null, intent.getType());
            if(attachmentType==0 ||
               attachmentType==1 ||
               attachmentType==2  ){
                mimeType = intent.getType();
            }
        }
        String dataPath = UriFileResolver.getFilePath(uri);
        // A non-null path from UriFileResolver is shared in place without copying. That path can
        // be the URI string itself when the row reads as a document.
        if (dataPath != null) {
            // share file that is in place
            TransferEntry attachment = new TransferEntry(2, dataPath, mimeType);
            items.add(attachment);
            success = true;
        } else {
            // must copy to Uploads folder
            File uploadFile = null;
            try {
                String extension = MimeTypes.findExtension(mimeType);
                uploadFile = File.createTempFile("File", extension.length() != 0 ? "." + extension : extension, getUploadsDir());
                InputStream stream;
                try {
                    // A refused read shows the no-permission message and gives up on this URI.
                    stream = context.getContentResolver().openInputStream(uri);
                } catch (SecurityException e) {
                    notifier.showMessage(LocalizedStrings.getNoPermissionForFileTransfer());
                    return false;
                }
                if (writeStream(uploadFile, stream)) {
                    TransferEntry attachment = new TransferEntry(2, uploadFile.getAbsolutePath(), mimeType);
                    items.add(attachment);
                    success = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }
    private boolean addMultiple(Intent intent) {
        boolean success = false;
        // Stops at the first URI that fails and returns false, yet entries already added for
        // earlier URIs stay in items. An empty list returns false.
        ArrayList uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        Iterator it = uriList.iterator();
        boolean finished = false;
        while (!finished) {
            if (it.hasNext()) {
                Uri uri = (Uri)it.next();
                if (!addUri(intent, uri)) {
                    return success;
                }
            } else {
                finished = true;
                success = !uriList.isEmpty();
            }
        }
        return success;
    }
    private boolean writeText(File file, String text) {

        boolean success = false;
        try {
            OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
            // getBytes encodes with the platform default charset.
            os.write(text.getBytes());
            os.close();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }
    private boolean writeStream(File file, InputStream is) {

        boolean success = true;
        try {
            OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buffer = new byte[1024];
            int bytes = 0;
            boolean ready = false;
            while (!ready) {
                // Copies in 1024-byte chunks until read returns zero or less, so a read of zero
                // also ends the copy.
                bytes = is.read(buffer, 0, buffer.length);
                if (bytes > 0) {
                    os.write(buffer, 0, bytes);
                }
                if (bytes <= 0) {
                    ready = true;
                }
            }
            os.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }
}
