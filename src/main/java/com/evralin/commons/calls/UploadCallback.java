/*
 * Listener that turns the outcome of ThumbnailTask2 into one onUploadFinished call on the chat. A
 * signal reports success; an error reports failure with the event's error string. It holds the
 * upload's file path, MIME type and description, and the task fills in thumbnailPath before it
 * signals success.
 */
package com.evralin.commons.calls;

import com.evralin.events.BaseEventListener;
import com.evralin.events.ErrorEvent;
import com.evralin.events.EventHandler;
import com.evralin.events.EventSource2;
import com.evralin.events.SignalEvent;

public class UploadCallback extends BaseEventListener implements EventHandler {
    private final FileUploadChat chat;
    public String filePath;
    /**
     * Stays null unless the task wrote a thumbnail, for example when the creator returned 2.
     */
    public String thumbnailPath;
    public String mimeType;
    public String description;
    
    protected UploadCallback(FileUploadChat chat, EventSource2 source, String filePath, String mimeType, String description) {
        super(source);
        this.chat = chat;
        this.filePath = filePath;
        this.thumbnailPath = null;
        this.mimeType = mimeType;
        this.description = description;
    }
    
    @Override
    public void visitSignal(SignalEvent e) {
        chat.onUploadFinished(true, filePath, thumbnailPath, mimeType, description, null);
    }

    @Override
    public void visitError(ErrorEvent e) {
        chat.onUploadFinished(false, filePath, thumbnailPath, mimeType, description, e.getErrorString());
    }
}
