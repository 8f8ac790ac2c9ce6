/*
 * Builds and restores the payload request action. The public constructor gives each request a
 * fresh action UUID under the shared typeName(8) stage key. The package-private constructor is the
 * restore path: it checks the stage key and reads each field back from a Delivery. encode writes a
 * Delivery and wraps it in an ActionEnvelope of type 14, which the rest of the program stores and
 * later feeds to the restore constructor.
 */
package com.evralin.d.messages;

import com.evralin.debug.assertions.Assertions;
import com.evralin.messages.Delivery;
import com.evralin.channelkeys.messages.ActionEnvelope;
import com.evralin.network.packet.ProtocolDispatcher;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.utils.MalformedUuidException;
import com.evralin.utils.QnUuid;

/**
 * Outgoing payload request persisted as an action; it round-trips through a Delivery so it
 * can be rebuilt from storage.
 */
public class PayloadRequest extends PersistentAction {
    private static final String messageType = ProtocolDispatcher.typeName(8);

    private final QnUuid requestUuid;
    private final int sessionId;
    private final Recipient peer;
    private final byte[] payload;

    public PayloadRequest(Recipient peer, int sessionId, QnUuid requestUuid, byte[] payload)
    {
        super(QnUuid.getInstance(), stageKey(messageType));
        this.peer = peer;
        this.sessionId = sessionId;
        this.requestUuid = requestUuid;
        // The payload array is kept by reference, and getPayload returns that same array, so
        // callers must not change it if the encoded bytes are to stay stable.
        this.payload = payload;
    }

    PayloadRequest(QnUuid uuid, String stage, Delivery payloadHeader) throws MalformedUuidException
    {
        super(uuid, stage);
        // Restoring with a stage key other than this class's own fails the assertion before any
        // field is read.
        Assertions.assertEquals(stageKey(messageType), stage);
        this.peer = new Recipient(Msisdn.fromNullable(payloadHeader.getLabel()), payloadHeader.getPriority());
        this.sessionId = payloadHeader.getRetries();
        // The request UUID is stored as raw bytes in content and is rebuilt with QnUuid.fromBytes,
        // the counterpart of toByteArray in encode.
        this.requestUuid = QnUuid.fromBytes(payloadHeader.getContent());
        this.payload = payloadHeader.getPayload();
    }

    @Override
    protected byte[] encode()
    {
        // Fields map one-to-one to the restore constructor: retries=sessionId, content=requestUuid,
        // priority=index, label=address.
        Delivery payloadHeader = new Delivery();
        payloadHeader.setRetries(sessionId);
        payloadHeader.setContent(requestUuid.toByteArray());
        payloadHeader.setPriority(this.peer.getIndex());
        payloadHeader.setLabel(this.peer.getAddress().toString());
        payloadHeader.setPayload(this.payload);

        ActionEnvelope encoder = new ActionEnvelope();
        // Type 14 tags this envelope; the other actions in this package use different type values.
        encoder.setType(14);
        encoder.setPayload(payloadHeader);
        return encoder.toByteArray();
    }

    public QnUuid getRequestUuid()
    {
        return requestUuid;
    }

    public int getSessionId()
    {
        return sessionId;
    }

    public Recipient getPeer()
    {
        return peer;
    }

    public byte[] getPayload()
    {
        return payload;
    }
}
