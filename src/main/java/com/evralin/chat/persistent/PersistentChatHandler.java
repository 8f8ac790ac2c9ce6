/*
 * Runs queued persistent chat actions and stores incoming chat snapshots. A ReleaseAction sends a
 * stored text message, a ChannelAction sends an accept or reject receipt, and a ConnectAction
 * retries verifying a snapshot that arrived before its session key; other actions go to the
 * FileTransferController. Payloads are signed and verified with the session keys when the
 * connection is secure, and carried plain in the body tail otherwise. Received snapshots are
 * stored inside a LocalStorage.db transaction. start must run first, since it sets currentUser and
 * registers the ChatAckReceiver that feeds storeReceivedMessage.
 */
package com.evralin.chat.persistent;

import com.evralin.chat.factory.TextMessage;
import com.evralin.engine2.ApplicationContext;
import com.evralin.engine2.ConnectionSecurity;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.d.messages.AcceptAction;
import com.evralin.d.messages.ActionHandler;
import com.evralin.d.messages.ChannelAction;
import com.evralin.d.messages.ConnectAction;
import com.evralin.d.messages.ConnectRequestAction;
import com.evralin.d.messages.PersistentAction;
import com.evralin.d.messages.ReleaseAction;
import com.evralin.d.messages.RejectAction;
import com.evralin.channel.payload.ChannelStatusMessage;
import com.evralin.channel.payload.ChannelTextMessage;
import com.evralin.filetransfer.FileTransferController;
import com.evralin.debug.assertions.Assertions;
import com.evralin.network.message.DataBlock;
import com.evralin.network.message.IndexHolder;
import com.evralin.network.message.MetadataHolder;
import com.evralin.network.message.RouteInfo;
import com.evralin.network.message.SessionMessage;
import com.evralin.network.message.SnapshotMessage;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.security.CipherException;
import com.evralin.security.SecureRandom;
import com.evralin.session.key.SessionKeyManager;
import com.evralin.utils.Arrays;
import com.evralin.utils.QnUuid;
import com.evralin.utils.QnVersion;
import com.evralin.utils.TextUtils;
import com.evralin.utils.logger.Logger;

import com.talvora.stream.Serializer;

import java.util.Date;
import java.util.Vector;

public class PersistentChatHandler implements ActionHandler {
    private static final Logger logger = Logger
            .getClassLogger(PersistentChatHandler.class);

    private final ApplicationContext context;

    /**
     * Decides whether message bodies are signed and verified, or sent and read as plain bytes.
     */
    private final ConnectionSecurity securityState;

    private final FileTransferController messageHandler;

    private final Connection transport;

    /**
     * Set in start from the context's local recipient. It is used as the sender, added to every
     * delivery list, and compared against to skip the user's own messages.
     */
    private Recipient currentUser;

    private ChatAckReceiver ackReceiver;

    /** Gives the receiver access to the private store method. */
    static void relayReceivedMessage(PersistentChatHandler handler, Recipient sender,
            Date receptionTime, SnapshotMessage snapshot) throws MalformedMsisdnException {
        handler.storeReceivedMessage(sender, receptionTime, snapshot);
    }

    public PersistentChatHandler(ApplicationContext appContext) {
        this.context = appContext;
        this.transport = appContext.getNetwork().getConnection();
        this.securityState = appContext.getConnectionSecurity();
        this.messageHandler = new FileTransferController(appContext, this);
    }

    public FileTransferController getMessageHandler() {
        return messageHandler;
    }

    public void start() {
        currentUser = context.getLocalRecipient();
        // The receiver is built on the context thread's event source.
        ackReceiver = new ChatAckReceiver(this, context.getThread());
        transport.addMessageListener(ackReceiver);
        messageHandler.start();
    }

    public void stop() {
        transport.removeMessageListener(ackReceiver);
        // ackReceiver is set only in start, so stop needs a prior start.
        ackReceiver.stop2();
        ackReceiver = null;
        messageHandler.stop();
    }

    public static boolean isChatPayload(SnapshotMessage snapshot) {
        // The snapshot's signature field carries a serialized SessionMessage header; a null
        // signature means the snapshot is not chat.
        byte[] payload = snapshot.getSignature();
        if (payload != null) {
            SessionMessage sessionMessage = SessionMessage.parseFrom(payload);
            switch (sessionMessage.getVersion()) {
            // Versions 117 to 122 count as chat. sendChatMessage writes 117, and sendReceiptAction
            // writes 118 or 119.
            case 117:
            case 118:
            case 119:
            case 120:
            case 121:
            case 122:
                return true;
            }
        }

        return false;
    }

    @Override
    public void execute(PersistentAction action) {
        try {
            if (action instanceof ReleaseAction)
                sendChatMessage((ReleaseAction) action);
            else if (action instanceof ChannelAction)
                sendReceiptAction((ChannelAction) action);
            else if (action instanceof ConnectAction)
                decryptAndStore((ConnectAction) action);
            else
                messageHandler.dispatch(action);
        } catch (CipherException ex) {
            ex.printStackTrace();
            logger.warn("Security exception while executing persistent action. Dropping. This should never happen!");
            // Debug builds fail with an exception; release builds remove the action from the
            // queue.
            if (QnVersion.isDebugBuild()) {
                throw new RuntimeException();
            } else {
                context.getActionQueue().remove(action.getId());
            }
        }
    }

    @Override
    public boolean isDone(PersistentAction action) {
        boolean result = true;

        // For the two chat action types, the action counts as done whether or not the stored entry
        // is found. Only other actions depend on tryHandle.
        if (action instanceof ReleaseAction) {
            ReleaseAction sendChatMessageAction = ((ReleaseAction) action);
            logger.debug("Chat with eventId "
                    + sendChatMessageAction.getUuid()
                    + " processed by server");
            ChatSession entry = findChatEntry(sendChatMessageAction.getUuid(),
                    currentUser);
            if (entry != null) {
                // The server has processed the send, so every recipient's status becomes SENT.
                entry.setStateForAll(MessageStatus.SENT);
                context.getHistory().storeBinding(entry);
            }
        } else if (action instanceof ChannelAction) {
            ChannelAction sendChannelReceiptAction = (ChannelAction) action;
            Recipient sender = sendChannelReceiptAction.getLocalChannel();
            ChatSession entry = findChatEntry(sendChannelReceiptAction
                    .getUuid(), sender);
            if (entry != null) {
                // A sent receipt marks the local user's own status as ACKNOWLEDGED on the entry
                // stored under the receipt's channel.
                entry.setState(currentUser.getAddress().getMsisdn(),
                        MessageStatus.ACKNOWLEDGED, new Date());
                context.getHistory().storeBinding(entry);
            }
        } else {
            result = messageHandler.tryHandle(action);
        }

        return result;
    }

    /**
     * Returns null when the stored event is missing or is not a ChatSession, and also when
     * isVisibleTo is true for the local identity.
     */
    private ChatSession findChatEntry(QnUuid uuid, Recipient localChannel) {
        CallRecordSink entry = context.getHistory().findByUuid(uuid,
                localChannel);
        // Unlike findEntry in AbstractChatEntry, this assertion also fires for a missing record,
        // though null is still returned.
        Assertions.assertTrue(entry instanceof ChatSession);
        if (!(entry instanceof ChatSession)) {
            return null;
        }

        ChatSession chatEntry = (ChatSession) entry;
        return chatEntry.isVisibleTo(context.getLocalAddress()) ? null
                : chatEntry;
    }

    private void beginTransaction() {
        context.getHistory().begin("LocalStorage.db");
    }

    private void commitTransaction() {
        context.getHistory().commit("LocalStorage.db");
    }

    private void rollbackTransaction() {
        context.getHistory().rollback("LocalStorage.db");
    }

    private void storeReceivedMessage(Recipient sender, Date receptionTime,
            SnapshotMessage snapshot) throws MalformedMsisdnException {
        // Messages from currentUser are skipped without opening a transaction; sendMessage
        // includes currentUser in every delivery.
        if (sender.equals(currentUser)) {
            logger.debug("Ignoring own message reflected by the server");
        } else {
            beginTransaction();
            try {

            // The parts are checked before verification, so a snapshot without them is rejected
            // even when the key is missing and the snapshot would be queued for later.
            Connection.requireMemberNonNull(snapshot, "SecurePart", snapshot
                    .getDetail());
            Connection.requireMemberNonNull(snapshot, "SenderActionTime", snapshot
                    .getStamp());
            DataBlock body = snapshot.getDetail();
            byte[] payload;
            // A CipherException rolls back and drops the snapshot without rethrowing. A null
            // payload means the session key is not yet known.
            if (securityState.isSecure()) {
                try {
                    payload = HmacHelper.verifyMessage((SessionKeyManager) context
                                    .getSessionKeys(), sender,
                                    currentUser, snapshot, body);
                } catch (CipherException ex) {
                    ex.printStackTrace();
                    rollbackTransaction();
                    return;
                }
                if (payload == null) {
                    QnUuid uuid = NetworkEvents.uuidFromProtocol(snapshot
                            .getOrigin());
                    logger.info("Missing session key for event " + uuid
                            + " received from " + sender);

                    // The snapshot is queued as a ConnectAction for decryptAndStore to retry. A
                    // ConnectRequestAction asks the sender for the key referenced by the body.
                    // Committing makes both enqueues part of this transaction.
                    ConnectAction connectAction = new ConnectAction(
                            currentUser, sender, receptionTime, snapshot);
                    context.getActionQueue().enqueue(connectAction);

                    ConnectRequestAction requestAction = new ConnectRequestAction(
                            sender.getAddress().getMsisdn(),
                            NetworkEvents.uuidFromProtocol(body.getRef()));
                    context.getActionQueue().enqueue(requestAction);

                    commitTransaction();
                    return;
                }
            } else {
                payload = body.getTail();
            }

            // Only a verified payload, or a plain one when not secure, reaches the conversation
            // manager, and the commit covers whatever it stores.
            context.getConversationManager().onDecryptedEvent(sender, receptionTime,
                    snapshot, payload);

            commitTransaction();
            } catch (RuntimeException ex) {
                rollbackTransaction();
                throw ex;
            } catch (MalformedMsisdnException ex) {
                rollbackTransaction();
                throw ex;
            }
        }
    }

    private void sendChatMessage(ReleaseAction action) throws CipherException {
        CallRecordSink record = context.getHistory().findByUuid(
                action.getUuid(), context.getLocalRecipient());
        // Missing or non-text records cannot be sent, so their action is removed from the queue.
        if (record == null) {
            logger.info("Cannot find entry with eventId " + action.getUuid()
                    + " to execute SendChatMessage action. Dropping action");
            context.getActionQueue().remove(action.getId());
        } else {
            Assertions.assertTrue(record instanceof TextMessage);
            if (!(record instanceof TextMessage)) {
                context.getActionQueue().remove(action.getId());
                return;
            }
            TextMessage chatEntry = (TextMessage) record;
            Msisdn[] recipients = chatEntry.getParticipants();
            byte[] bm = TextUtils.toUtf8Bytes(chatEntry.text);
            // Pad the text up to a multiple of 40 bytes with random bytes.
            int paddingLength = ((bm.length - 1) / 40 + 1) * 40;
            // Worked examples: 41 text bytes give (40/40+1)*40 = 80, so 39 random bytes are added.
            // Exactly 40 bytes give 40 and no padding. Empty text gives (-1/40+1)*40 = 40, because
            // integer division truncates toward zero, so 40 random bytes are added.
            byte[] padding = new byte[paddingLength - bm.length];
            SecureRandom.getInstance().nextBytes(padding);

            IndexHolder payload = new IndexHolder();
            // The header records the padded length, not the text length.
            payload.setIndex(paddingLength);

            SessionMessage versionlessMessage = new SessionMessage();
            // This header goes into the snapshot's signature field, where isChatPayload finds
            // version 117.
            versionlessMessage
                    .setVersion(117);
            versionlessMessage.setIndexHolder(payload);

            SnapshotMessage message = new SnapshotMessage();
            message.setKey(NetworkEvents.conversationIdToProtocol(action.getPeerKey()));
            message.setStamp(NetworkEvents
                    .bigTimestampFromDate(chatEntry.getTimestamp()));
            message.setOrigin(NetworkEvents.uuidToProtocol(chatEntry.getId()));
            message.setAttachment(NetworkEvents
                    .userDeviceIndexToProtocol(currentUser));
            message.setSignature(versionlessMessage.toByteArray());

            ChannelTextMessage encryptedPayload = new ChannelTextMessage();
            encryptedPayload.setText(bm);
            encryptedPayload.setPadding(padding);

            // The text and padding go in the body, which sendMessage signs or sends plain; the
            // header stays outside the body.
            sendMessage(action.getId(), recipients, message,
                    Serializer.toBytes(encryptedPayload));
        }
    }

    public void sendMessage(QnUuid actionId, Msisdn[] recipients,
            SnapshotMessage message, byte[] messageBody) throws CipherException {
        SessionMessage versionlessMessage = new SessionMessage();
        // Version 116 is what ChatAckReceiver requires before it looks at the snapshot.
        versionlessMessage.setVersion(116);
        versionlessMessage.setSnapshotMessage(message);

        DataBlock body = new DataBlock();
        // Signing covers the snapshot and body for the recipient list and writes into body, which
        // is attached to the message only afterwards.
        if (securityState.isSecure())
            HmacHelper.signMessage((SessionKeyManager) context.getSessionKeys(),
                    currentUser, Arrays.toVector(recipients), message,
                    messageBody, body);
        else
            body.setTail(messageBody);

        message.setDetail(body);

        Vector /* Recipient */remoteRecipients = new Vector();
        for (int i = 0; i < recipients.length; i++)
            remoteRecipients.addElement(new Recipient(recipients[i]));
        // The current user also receives a copy; storeReceivedMessage skips it because the sender
        // matches.
        remoteRecipients.addElement(currentUser);

        transport.sendMessageToAll(currentUser, remoteRecipients, versionlessMessage,
                actionId, true);
    }

    private void sendReceiptAction(ChannelAction action)
            throws CipherException {
        Msisdn remoteRecipientMsisdn = action.getChannel();
        Msisdn localRecipientMsisdn = currentUser.getAddress()
                .getMsisdn();

        // Create the message.
        Msisdn[] payloadRecipients = { remoteRecipientMsisdn,
                localRecipientMsisdn };

        // Receipts go to the remote channel and to the local user. AcceptAction is written as
        // version 118 and RejectAction as 119, and isChatPayload accepts both.
        SessionMessage body = new SessionMessage();
        if (action instanceof AcceptAction) {
            MetadataHolder payload = new MetadataHolder();

            body.setVersion(118);
            body.setMetadataHolder(payload);
        } else if (action instanceof RejectAction) {
            RouteInfo payload = new RouteInfo();

            body.setVersion(119);
            body.setRouteInfo(payload);
        } else {
            // Any other channel action trips the assertion and sends nothing.
            Assertions.assertFalse("we should never reach here", true);
            return;
        }

        SnapshotMessage receiptMessage = new SnapshotMessage();
        receiptMessage.setKey(NetworkEvents.conversationIdToProtocol(action
                .getPeerKey()));
        // The receipt carries the time it is sent, while origin keeps the uuid of the event being
        // acknowledged.
        receiptMessage.setStamp(NetworkEvents.bigTimestampFromDate(new Date()));
        receiptMessage.setOrigin(NetworkEvents.uuidToProtocol(action
                .getUuid()));
        receiptMessage.setAttachment(NetworkEvents
                .userDeviceIndexToProtocol(action.getLocalChannel()));
        receiptMessage.setSignature(body.toByteArray());

        ChannelStatusMessage payload = new ChannelStatusMessage();
        // The body holds only the action's count, sent as the status code.
        payload.setStatusCode(action.getCount());

        sendMessage(action.getId(), payloadRecipients, receiptMessage,
                Serializer.toBytes(payload));
    }

    private void decryptAndStore(ConnectAction action) {
        beginTransaction();

        byte[] payload;

        try {
            // Retries the verification that storeReceivedMessage deferred. Cipher and MSISDN
            // errors are treated the same as a still-missing key.
            payload = HmacHelper.verifyMessage((SessionKeyManager) context.getSessionKeys(), action.getRemoteChannel(), currentUser,
                    action.getRequest(), action.getRequest()
                    .getDetail());
        } catch (CipherException e) {
            e.printStackTrace();
            payload = null;
        } catch (MalformedMsisdnException e) {
            e.printStackTrace();
            payload = null;
        }

        if (payload != null) {
            try {
                context.getConversationManager().onDecryptedEvent(
                        action.getRemoteChannel(), action.getCreatedAt(), action
                                .getRequest(), payload);
            } catch (MalformedMsisdnException e) {
                e.printStackTrace();
            }
        }
        // The action is removed and the transaction committed whether or not the payload could be
        // verified or stored, so a failed retry is not requeued here.
        context.getActionQueue().remove(action.getId());
        commitTransaction();
    }

    @Override
    public boolean canExecute(PersistentAction action) {
        // Any action may run at any time.
        return true;
    }

}
