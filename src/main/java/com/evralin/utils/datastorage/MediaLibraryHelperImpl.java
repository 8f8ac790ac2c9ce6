/*
 * Hands each file path and MIME type to a new MediaScanClient built with this helper; the client
 * is not kept.
 */
package com.evralin.utils.datastorage;

import com.evralin.utils.logger.Logger;

public class MediaLibraryHelperImpl extends MediaLibraryHelper {

    static Logger logger = Logger.getClassLogger(MediaLibraryHelperImpl.class);

    @Override
    public void dispatch(String completeFilePath, String mimeType) {
        new MediaScanClient(this, completeFilePath, mimeType);
    }
}
