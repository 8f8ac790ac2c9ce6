/*
 * Asks the Android media scanner to index one file. The constructor opens a connection, the
 * connected callback requests a scan of the stored file name and content type, and the completion
 * callback logs the resulting Uri and disconnects. Each instance handles a single file and needs
 * no calls after construction.
 */
package com.evralin.utils.datastorage;

import android.media.MediaScannerConnection;
import android.net.Uri;
import com.evralin.utils.device.AppContextHolder;

public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient
{

    final MediaLibraryHelperImpl owner;

    private MediaScannerConnection scanner;

    private String fileName;

    private String contentType;

    public MediaScanClient(MediaLibraryHelperImpl owner, String fileName,
            String contentType)
    {
        this.owner = owner;
        this.fileName = fileName;
        this.contentType = contentType;
        this.scanner =
                new MediaScannerConnection(AppContextHolder.getContext(), this);
        scanner.connect();
    }

    @Override
    public void onMediaScannerConnected()
    {
        MediaLibraryHelperImpl.logger
                .info("Media scanner connected, scanning fileName:" + fileName
                        + " contentType:" + contentType);
        // The scan is requested only here because the connection cannot be used until the service
        // has reported itself connected.
        scanner.scanFile(fileName, contentType);
    }

    @Override
    public void onScanCompleted(String path, Uri uri)
    {
        MediaLibraryHelperImpl.logger.info("File scanned fileName:" + fileName
                + " contentType:" + contentType + " Uri:" + uri);
        scanner.disconnect();
    }

}
