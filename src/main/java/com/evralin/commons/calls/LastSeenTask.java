/*
 * Runnable fired by the last-seen timer. It clears the chat's timer reference and then forces a
 * refresh, which arms a new timer while the chat stays active.
 */
package com.evralin.commons.calls;

class LastSeenTask implements Runnable {
    
    private final FileUploadChat chat;
    
    LastSeenTask(FileUploadChat chat) {
        this.chat = chat;
    }
    
    @Override
    public void run() {
        FileUploadChat.assignTimer(chat, null);
        chat.refreshLastSeen(true);
    }
}
