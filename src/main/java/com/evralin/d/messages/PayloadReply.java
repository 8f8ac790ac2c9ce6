/*
 * Persistable reply that carries a byte payload for a peer, a session and a request UUID. The
 * public constructor assigns a fresh action UUID. The restore constructor reads every field from a
 * stored RequestEnvelope, and encode writes them back into a RequestEnvelope wrapped in an
 * ActionEnvelope of type 13.
 */
package com.evralin.d.messages;

import com.evralin.debug.assertions.Assertions;
import com.evralin.messages.RequestEnvelope;
import com.evralin.channelkeys.messages.ActionEnvelope;
import com.evralin.network.packet.ProtocolDispatcher;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.utils.MalformedUuidException;
import com.evralin.utils.QnUuid;

public class PayloadReply extends PersistentAction {
    private static final String messageType = ProtocolDispatcher.typeName(8);

    private final QnUuid requestUuid;
    private final int sessionId;
    private final Recipient peer;
    private final byte[] payload;

    public PayloadReply(Recipient peer, int sessionId, QnUuid requestUuid, byte[] payload)
    {
        super(QnUuid.getInstance(), stageKey(messageType));
        this.peer = peer;
        this.sessionId = sessionId;
        this.requestUuid = requestUuid;
        // The array is stored without copying, and getPayload returns the same reference, so later
        // changes by the caller show up in encode.
        this.payload = payload;
    }

    PayloadReply(QnUuid uuid, String stage, RequestEnvelope requestEnvelope) throws MalformedUuidException
    {
        super(uuid, stage);
        // Restoring under another stage key fails the assertion.
        Assertions.assertEquals(stageKey(messageType), stage);
        // The peer comes from text (address) and code (index), level gives the session, and data
        // holds the request UUID bytes.
        this.peer = new Recipient(Msisdn.fromNullable(requestEnvelope.getText()), requestEnvelope.getCode());
        this.sessionId = requestEnvelope.getLevel();
        this.requestUuid = QnUuid.fromBytes(requestEnvelope.getData());
        this.payload = requestEnvelope.getPayload();
    }

    @Override
    protected byte[] encode()
    {
        RequestEnvelope requestEnvelope = new RequestEnvelope();
        requestEnvelope.setLevel(sessionId);
        requestEnvelope.setData(requestUuid.toByteArray());
        requestEnvelope.setCode(this.peer.getIndex());
        requestEnvelope.setText(this.peer.getAddress().toString());
        // The payload is written alongside the routing fields, so restore yields the same bytes
        // from getPayload.
        requestEnvelope.setPayload(this.payload);

        ActionEnvelope encoder = new ActionEnvelope();
        encoder.setType(13);
        encoder.setPayload(requestEnvelope);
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
