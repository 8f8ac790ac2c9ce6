/*
 * Handler for the delete-history dialog from FileUploadChat.requestUpdate. A true toggle state
 * calls markPending on the chat; anything else does nothing.
 */
package com.evralin.commons.calls;

import com.evralin.core.commands.CommandListener;

class UploadWarningCallback extends CommandListener {

    private final FileUploadChat chat;
    
    UploadWarningCallback(FileUploadChat chat) {
        this.chat = chat;
    }

    @Override
    public void onToggle(boolean toggleState) {
        if (toggleState) {
            chat.markPending();
        }
    }
}
