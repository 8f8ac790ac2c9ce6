/*
 * Reacts to the invite dialog's answer: on confirmation it starts a key request to the
 * conversation's other participant and moves its sender to stage 2.
 */
package com.evralin.chat.persistent;

import com.evralin.core.commands.CommandListener;

class KeyRequestCallback extends CommandListener {

    private final MessageSender owner;

    KeyRequestCallback(MessageSender owner) {
        this.owner = owner;
    }

    @Override
    public void onToggle(boolean success) {
        if (success) {
            MessageSender.startKeyRequest(owner, MessageSender.getHost(owner).getOtherParticipant());

            MessageSender.setStage(owner, 2);
        }
    }
}
