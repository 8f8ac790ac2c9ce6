/*
 * Base for chat session objects that keep the owning `Conversation` and the local user's
 * `Recipient` profile, read once in the constructor; `getLocalJid` derives the local `Msisdn` from
 * that profile.
 */
package com.evralin.chat.persistent;

import com.evralin.events.BaseConversation;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;

public abstract class ChatSessionBase extends BaseConversation {
    protected Conversation owner;
    protected Recipient conversation;

    public ChatSessionBase(Conversation owner) {
        this.owner = owner;
        conversation = owner.getLocalUserProfile();
    }

    public Conversation getOwner() {
        return owner;
    }

    /**
     * Reads through the profile captured at construction, so later changes to the conversation's
     * profile are not seen.
     */
    public Msisdn getLocalJid() {
        return conversation.getAddress().getMsisdn();
    }

    public Recipient getConversation() {
        return conversation;
    }

    public abstract void unregister();
}
