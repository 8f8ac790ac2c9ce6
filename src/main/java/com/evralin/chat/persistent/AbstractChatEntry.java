/*
 * Base for chat entries that belong to one Conversation. checkAccess decides whether sending is
 * allowed, and when it is not it queues a text for the user through the dispatcher from the
 * context cache. updateAck looks up a stored ChatSession by event id and local channel, records a
 * peer's delivery status on it and persists it through the owner. The call-event entry points
 * required by the interfaces are not supported here and trip assertions.
 */
package com.evralin.chat.persistent;

import com.evralin.contacts.Contact;
import com.evralin.engine2.ApplicationContext;
import com.evralin.core.commands.CommandDispatcher;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.debug.assertions.Assertions;
import com.evralin.network.message.CallEventMessage;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.QnUuid;
import com.evralin.utils.logger.Logger;

import java.util.Date;

public abstract class AbstractChatEntry extends ChatSessionBase implements RoomSession, MessageReceiver {
    private static final Logger logger = Logger.getClassLogger(AbstractChatEntry.class);

    protected final ApplicationContext context;

    protected final CommandDispatcher messageSink;

    protected boolean ready;

    public AbstractChatEntry(ApplicationContext context, Conversation owner) {
        super(owner);

        this.context = context;
        // checkAccess uses this dispatcher to queue refusal texts, which it builds from
        // getEntryName.
        this.messageSink = context.getCache();
    }

    /**
     * Checks whether an entry may be sent in this conversation and queues a
     * message for the user if not.
     */
    protected boolean checkAccess() {
        // Group conversations (hasGroupInfo true) always pass. A one-to-one conversation is
        // refused if a participant is blocked. When contacts sync is off, it is also refused
        // unless the single other participant is a known, visible and confirmed contact.
        if (owner.hasBlockedParticipant() && !owner.hasGroupInfo()) {
            messageSink.queueText(LocalizedStrings.formatCannotSendEntryToBlockedContact(getEntryName()));
            return false;
        } else if (!owner.hasGroupInfo()
                && !FeatureList.getInstance().getSocial().isContactsSync()) {
            Msisdn[] participants = owner.getOtherParticipants();
            // A conversation without group info is expected to have exactly one other participant,
            // and only index 0 is checked.
            Assertions.assertEquals(1, participants.length);
            Contact contact = context.getContactManager().getContact(participants[0]);

            if ((contact == null) || contact.isHidden() || contact.isUnconfirmed()) {
                messageSink.queueText(LocalizedStrings.formatCannotSendEntryToNotConfirmedContact(getEntryName()));
                return false;
            }

            return true;
        } else {
            return true;
        }
    }

    protected abstract String getEntryName();

    @Override
    public void applyEvent(QnUuid uuid, CallEventMessage message) {
        // Any call trips the assertion, because call events are not applied to this entry type.
        Assertions.assertTrue(false);
    }

    @Override
    public boolean isConnected() {
        Assertions.assertTrue(false);
        return false;
    }

    @Override
    public void applyUpdate(CallRecordSink update) {
    }

    /**
     * Returns true only when a matching record was found and updated, and the new status is
     * stamped with the current time.
     */
    protected boolean updateAck(QnUuid uuid, Recipient localChannel, Msisdn remoteRecipientMsisdn, MessageStatus messageStatus) {
        boolean contains = false;

        logger.debug("Attempt to update ack for eventId " + uuid + " with type " + messageStatus);
        ChatSession record = findEntry(uuid, localChannel);
        // The ack is applied only to records whose isVisibleTo is false for the local identity;
        // otherwise it is ignored and false is returned.
        if ((record != null) && !record.isVisibleTo(context.getLocalAddress())) {
            record.setState(remoteRecipientMsisdn, messageStatus, new Date());
            owner.storeMessage(record);
            contains = true;
        }

        return contains;
    }

    protected ChatSession findEntry(QnUuid uuid, Recipient localChannel) {
        CallRecordSink entry = context.getHistory().findByUuid(uuid, localChannel);
        // Both null and ChatSession pass the assertion. Any other record type is turned into null
        // below, so callers only need a null check.
        Assertions.assertTrue((entry == null) || (entry instanceof ChatSession));
        if (!(entry instanceof ChatSession)) {
            return null;
        }

        return (ChatSession) entry;
    }
}
