/*
 * Applies server packets to the ConversationManager's state. Result and result-ack packets toggle
 * a conversation's announcing and announced flags. Info packets create or merge a group
 * conversation and add members that were still pending. Notification, target, reply and ticket
 * messages go to manager hooks. Acks and transmission failures report failure for a request UUID.
 * Shared state lives in the manager: its conversations table keyed by ConversationId, its
 * pending-recipients table keyed by request UUID, and its progress reporter.
 */
package com.evralin.chat.persistent;

import com.evralin.debug.assertions.Assertions;
import com.evralin.events.EventSource2;
import com.evralin.recipient.Contact;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.network.packet.AckPacket;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.HeartbeatPacket;
import com.evralin.network.packet.InfoPacket;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.packet.NotificationMessage;
import com.evralin.network.packet.NullMessageVisitor;
import com.evralin.network.packet.ResultAckPacket;
import com.evralin.network.packet.ResultPacket;
import com.evralin.network.packet.TargetMessage;
import com.evralin.network.packet.TargetReplyMessage;
import com.evralin.network.packet.TicketMessage;
import com.evralin.network.packet.TransmissionCompletedEvent;
import com.evralin.network.packet.TransmissionFailedEvent;
import com.evralin.network.message.CallEventMessage;
import com.evralin.network.message.PacketInfo;
import com.evralin.network.message.SnapshotMessage;
import com.evralin.utils.ProtocolException;
import com.evralin.utils.QnUuid;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

class ServerMessageHandler extends NullMessageVisitor {
    
    private final ConversationManager manager;

    public ServerMessageHandler(final ConversationManager manager, final EventSource2 source) {
        super(source);

        this.manager = manager;
    }

    @Override
    public void visit(final ResultPacket event) throws MalformedMsisdnException, ProtocolException {
        // The status field carries the conversation id; the result field, read below, carries a
        // participant number.
        final ConversationId conversationId = NetworkEvents.conversationIdFromProtocol(event.getStatus());
        // A result is accepted only for a conversation already in the table; an unknown id is a
        // protocol error, not a reason to create one.
        if (!ConversationManager.getConversations(manager).containsKey(conversationId)) {
            throw new ProtocolException("The conversation should already exist at this point");
        }
        final Conversation conversation = (Conversation) ConversationManager.getConversations(manager).get(conversationId);
        // The reported number must already be a participant, which ties the result to the
        // conversation created locally.
        if (!conversation.participants.contains(NetworkEvents.msisdnFromProtocol(event.getResult()))) {
            throw new ProtocolException("The conversation doesn't correspond to the locally created conversation");
        }

        // Enters announcing with announced cleared; a ResultAckPacket for the same peer later
        // flips both back.
        conversation.setAnnouncing(true);
        conversation.setAnnounced(false);
    }

    @Override
    public void visit(final ResultAckPacket event) throws MalformedMsisdnException {
        // Only the peer number identifies the target here, so the whole table is scanned.
        final Msisdn msisdn = NetworkEvents.msisdnFromProtocol(event.getResult());
        final Enumeration elements = ConversationManager.getConversations(manager).elements();

        while (elements.hasMoreElements()) {
            final Conversation conversation = (Conversation) elements.nextElement();

            // hasGroupInfo is checked first, so getOtherParticipant is only asked of non-group
            // conversations. The first one-to-one match is updated and the loop stops, leaving any
            // later match unchanged.
            if (!conversation.hasGroupInfo() && conversation.getOtherParticipant().equals(msisdn)) {
                conversation.setAnnounced(true);
                conversation.setAnnouncing(false);
                break;
            }
        }
    }

    @Override
    public void visit(final InfoPacket event) throws MalformedMsisdnException {
        Connection.requireMemberNonNull(event, "conversationSummary", event.getInfo());

        final PacketInfo conversationSummary = event.getInfo();
        final Vector participants = NetworkEvents.msisdnListFromProtocol(conversationSummary.getDetails());
        final String groupName = conversationSummary.getTitle();

        Connection.requireMemberNonNull(event, "groupName", groupName);

        // The summary field holds the creator's number and the body holds the creation timestamp.
        final Msisdn groupCreator = NetworkEvents.msisdnFromProtocol(conversationSummary.getSummary());
        final Date creationDate = NetworkEvents.dateFromTimestamp(conversationSummary.getBody());
        final QnUuid sourceUuid = NetworkEvents.uuidFromProtocol(event.getSource());

        // The request is removed from the progress reporter before either branch, so tracking ends
        // whether or not this client asked for the group.
        ConversationManager.getProgressReporter(manager).removeRequest(sourceUuid);

        // A UUID in the pending table means this client requested the group. Otherwise the packet
        // describes a group created elsewhere, and it is merged without adding members.
        if (ConversationManager.getPendingRecipients(manager).containsKey(sourceUuid)) {
            final Conversation conversation = ConversationManager.mergeConversationOf(manager, NetworkEvents.conversationIdFromProtocol(conversationSummary.getHeader()), participants, new Contact(groupName, groupCreator, null, creationDate, true), NetworkEvents.uuidFromProtocol(event.getSource()), false);

            // remove both reads and deletes the entry, so a repeated info packet with the same
            // UUID takes the else branch.
            final Msisdn[] pendingParticipants = (Msisdn[]) ConversationManager.getPendingRecipients(manager).remove(sourceUuid);
            final Vector missingParticipants = new Vector();

            // Drops the local user from the members to add; for example pending [local, A, B]
            // gives missing [A, B].
            for (int i = 0; i < pendingParticipants.length; i++) {
                if (!pendingParticipants[i].equals(manager.getLocalAddress()))
                    missingParticipants.addElement(pendingParticipants[i]);
            }

            // addParticipants runs only when at least one non-local member remains.
            if (missingParticipants.size() > 0) {
                conversation.addParticipants(missingParticipants, true);
            }
        } else {
            ConversationManager.mergeConversationOf(manager, NetworkEvents.conversationIdFromProtocol(conversationSummary.getHeader()), NetworkEvents.msisdnListFromProtocol(conversationSummary.getDetails()), new Contact(groupName, groupCreator, null, creationDate, true), NetworkEvents.uuidFromProtocol(event.getSource()), false);
        }
    }

    @Override
    public void visit(final AckPacket event) throws MalformedMsisdnException {
        // The raw source goes to the progress reporter, and the parsed UUID is then used for the
        // failure notice.
        ConversationManager.getProgressReporter(manager).handleResultUuid(event.getSource());

        final QnUuid sourceUuid = NetworkEvents.uuidFromProtocol(event.getSource());
        ConversationManager.notifyFailureOf(manager, sourceUuid);
    }

    @Override
    public void visit(final NotificationMessage event) throws MalformedMsisdnException {
        final int type = event.getData().getVersion();

        // Only payload type 116 carries a conversation event
        if (type != 116) {
            // Any other type hits a failing assertion and is never handed to the manager.
            Assertions.assertFalse(true);
        } else {
            final SnapshotMessage conversationEvent = event.getData().getSnapshotMessage();

            // The snapshot must be present before handleDeliveryEvent receives it.
            Connection.requireMemberNonNull(event.getData(), "conversationEvent", conversationEvent);

            ConversationManager.handleDeliveryEvent(manager, event, conversationEvent);
        }
    }

    @Override
    public void visit(final TargetMessage event) throws MalformedMsisdnException {
        // Stays null unless the message carries a UUID with at least one byte.
        QnUuid conversationUuid = null;
        final QnUuid uuid = event.getUuid();
        byte[] sourceUuid = null;

        if (uuid != null) {
            sourceUuid = uuid.toByteArray();
        }

        // An empty UUID is treated as absent
        if (sourceUuid != null && sourceUuid.length > 0) {
            conversationUuid = QnUuid.fromBytesChecked(sourceUuid);
        }

        // A malformed number during handling is not propagated. The handler subscribes with the
        // UUID instead, which is null when the message had none.
        try {
            CallEventMessage serviceEvent = event.getTarget();
            Connection.requireMemberNonNull(event, "conversationServiceEvent", serviceEvent);
            ConversationManager.handleOutgoingEvent(manager, conversationUuid, serviceEvent);
        } catch (MalformedMsisdnException e) {
            manager.subscribe(conversationUuid);
        }
    }

    @Override
    public void visit(final TargetReplyMessage event) throws MalformedMsisdnException {
        CallEventMessage serviceEvent = event.getTarget();
        Connection.requireMemberNonNull(event, "conversationServiceEvent", serviceEvent);
        // A reply carries no UUID, so null takes its place.
        ConversationManager.handleOutgoingEvent(manager, null, serviceEvent);
    }

    @Override
    public void visit(final TicketMessage event) throws MalformedMsisdnException {
        final PacketInfo conversationSummary = event.getTicket();

        Connection.requireMemberNonNull(event, "conversationSummary", conversationSummary);

        // Only the header, the conversation id, is decoded here; the rest of the summary is
        // interpreted by handleConversationUpdate.
        final ConversationId conversationId = NetworkEvents.conversationIdFromProtocol(conversationSummary.getHeader());

        ConversationManager.handleConversationUpdate(manager, conversationId, conversationSummary);
    }

    /**
     * Heartbeats and completed transmissions need no conversation change.
     */
    @Override
    public void visit(final HeartbeatPacket event) {
    }

    @Override
    public void visit(final TransmissionCompletedEvent event) {
    }

    @Override
    public void visit(final TransmissionFailedEvent notice) {
        // Failures with no UUID, or for UUIDs not in the pending table, are ignored. A matched
        // entry is removed before the failure is reported, so a later info packet for it takes the
        // non-pending branch.
        if (notice.uuid != null && ConversationManager.getPendingRecipients(manager).containsKey(notice.uuid)) {
            ConversationManager.getPendingRecipients(manager).remove(notice.uuid);
            ConversationManager.notifyFailureOf(manager, notice.uuid);
        }
    }
}
