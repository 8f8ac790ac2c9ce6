/*
 * Runnable that, once run, calls the conversation's addParticipantsNotify with the stored list,
 * queuing one text and firing one ParticipantAddedEvent per number; the conversation hands it to
 * the executor when it sends an add request.
 */
package com.evralin.chat.persistent;

import java.util.Vector;

class AddParticipantsTask implements Runnable {
    private final Conversation conversation;
    private final Vector participants;

    AddParticipantsTask(Conversation conversation, Vector participants) {
        this.conversation = conversation;
        this.participants = participants;
    }

    @Override
    public void run() {
        conversation.addParticipantsNotify(participants);
    }
}
