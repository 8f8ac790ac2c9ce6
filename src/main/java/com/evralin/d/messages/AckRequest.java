/*
 * Persistable action carrying an acknowledgement for a peer, a session and a request UUID. The
 * public constructor gives the action a fresh UUID. The package-private constructor rebuilds the
 * action from a stored RequestHeader, and encode writes the same fields back into a RequestHeader
 * wrapped in an ActionEnvelope of type 15.
 */
package com.evralin.d.messages;

import com.evralin.debug.assertions.Assertions;
import com.evralin.messages.RequestHeader;
import com.evralin.channelkeys.messages.ActionEnvelope;
import com.evralin.network.packet.ProtocolDispatcher;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.utils.MalformedUuidException;
import com.evralin.utils.QnUuid;

public class AckRequest extends PersistentAction {
    private static final String messageType = ProtocolDispatcher.typeName(8);

    private final QnUuid requestUuid;
    private final int sessionId;
    private final Recipient peer;

    public AckRequest(Recipient peer, int sessionId, QnUuid requestUuid)
    {
        // A new action UUID is drawn on each call, so two acks for the same request are still
        // separate actions.
        super(QnUuid.getInstance(), stageKey(messageType));
        this.peer = peer;
        this.sessionId = sessionId;
        this.requestUuid = requestUuid;
    }

    AckRequest(QnUuid uuid, String stage, RequestHeader requestHeader) throws MalformedUuidException
    {
        super(uuid, stage);
        // Restoring under any stage key other than this class's own fails the assertion.
        Assertions.assertEquals(stageKey(messageType), stage);
        // The peer is rebuilt from the header's text (address) and code (index), which match what
        // encode writes.
        this.peer = new Recipient(Msisdn.fromNullable(requestHeader.getText()), requestHeader.getCode());
        this.sessionId = requestHeader.getLevel();
        this.requestUuid = QnUuid.fromBytes(requestHeader.getData());
    }

    @Override
    protected byte[] encode()
    {
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setLevel(sessionId);
        // The request UUID travels as raw bytes in the data field and is read back with
        // QnUuid.fromBytes.
        requestHeader.setData(requestUuid.toByteArray());
        requestHeader.setCode(this.peer.getIndex());
        requestHeader.setText(this.peer.getAddress().toString());

        ActionEnvelope encoder = new ActionEnvelope();
        encoder.setType(15);
        encoder.setPayload(requestHeader);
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
}
