/*
 * Background job that writes a scaled copy of an image to a temporary upload file and reports the
 * outcome through a SignalSource to the UploadCallback. It does work only for MIME types starting
 * with image/.
 */
package com.evralin.commons.calls;

import com.evralin.events.ErrorEvent;
import com.evralin.events.SignalEvent;
import com.evralin.events.SignalSource;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.PhotoThumbnailCreator;

class ThumbnailTask2 implements Runnable {

    private final FileUploadChat chat;
    private final String filePath;
    private final String mimeType;
    private final String targetPath;
    private final UploadCallback uploadCallback;
    private final SignalSource resultDispatcher;
    
    ThumbnailTask2(FileUploadChat chat, String mimeType, String targetPath, String filePath, UploadCallback callback, SignalSource resultDispatcher) {
        this.chat = chat;
        this.filePath = filePath;
        this.mimeType = mimeType;
        this.targetPath = targetPath;
        this.uploadCallback = callback;
        this.resultDispatcher = resultDispatcher;
    }

    @Override
    public void run() {
        boolean isFailure = false;
        if (mimeType != null && mimeType.startsWith("image/")) {
            // The temp file name comes from targetPath when one is given, and from the source path
            // otherwise.
            String path = FileUploadChat.getUploadPath(targetPath != null ? targetPath : filePath);
            try {
                // Result 0 stores the new path in the callback and falls through to the break of
                // case 2, so both end in a success signal, with or without a thumbnail. Result 1
                // fires an error and returns. Any other value fires an error and sets isFailure,
                // so no success signal follows.
                switch (PhotoThumbnailCreator.createThumbnailFile(filePath, path, 1280)) {
                    case 0:
                        uploadCallback.thumbnailPath = path;
                    case 2:
                        break;
                    case 1:
                        resultDispatcher.fire(new ErrorEvent(null));
                        return;
                    default:
                        isFailure = true;
                        resultDispatcher.fire(new ErrorEvent(null));
                }
                if (!isFailure)
                    resultDispatcher.fire(new SignalEvent());
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
                resultDispatcher.fire(new ErrorEvent(LocalizedStrings.getImageProcessingFailedOutOfMemory()));
            }
        }
    }
}
