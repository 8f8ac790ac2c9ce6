/*
 * Runnable that, once run, fires GroupClosedEvent for the conversation; it is handed to the
 * executor when a leave request is sent.
 */
package com.evralin.chat.persistent;

class LeaveTask implements Runnable {
    private final Conversation conversation;

    LeaveTask(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void run() {
        conversation.fire(new GroupClosedEvent(conversation.getSession()));
    }
}
