/*
 * Runnable that, once run, calls the conversation's showStatusReset, queuing the localized
 * group-info text; the conversation hands it to the executor when it sends a group-info request.
 */
package com.evralin.chat.persistent;

class ClosedStatusTask implements Runnable {
    private final Conversation conversation;

    ClosedStatusTask(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void run() {
        conversation.showStatusReset();
    }
}
