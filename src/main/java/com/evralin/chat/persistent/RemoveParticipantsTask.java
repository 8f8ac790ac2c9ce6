/*
 * Runnable that, once run, calls removeParticipantsNotify with the stored list, queuing one text
 * and firing one ParticipantJoinedEvent per number; it is handed over when a remove request is
 * sent.
 */
package com.evralin.chat.persistent;

import java.util.Vector;

class RemoveParticipantsTask implements Runnable {
    private final Conversation conversation;
    private final Vector participants;

    RemoveParticipantsTask(Conversation conversation, Vector participants) {
        this.conversation = conversation;
        this.participants = participants;
    }

    @Override
    public void run() {
        conversation.removeParticipantsNotify(participants);
    }
}
