/*
 * Persistable action reporting an error code for a peer, a session and a request UUID. The public
 * constructor gives it a fresh action UUID. The restore constructor reads every field, including
 * the error code, from a stored ReplyStatus. encode writes the same fields into a ReplyStatus
 * wrapped in an ActionEnvelope of type 16.
 */
package com.evralin.d.messages;

import com.evralin.debug.assertions.Assertions;
import com.evralin.messages.ReplyStatus;
import com.evralin.channelkeys.messages.ActionEnvelope;
import com.evralin.network.packet.ProtocolDispatcher;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.utils.MalformedUuidException;
import com.evralin.utils.QnUuid;

public class ErrorResponse extends PersistentAction {
    private static final String messageType = ProtocolDispatcher.typeName(8);

    private final QnUuid requestUuid;
    private final int sessionId;
    private final Recipient peer;
    private final int error;

    public ErrorResponse(Recipient peer, int sessionId, QnUuid requestUuid, int error)
    {
        // Each error response gets its own action UUID, separate from the request UUID it refers
        // to.
        super(QnUuid.getInstance(), stageKey(messageType));
        this.peer = peer;
        this.sessionId = sessionId;
        this.requestUuid = requestUuid;
        this.error = error;
    }

    ErrorResponse(QnUuid uuid, String stage, ReplyStatus status) throws MalformedUuidException
    {
        super(uuid, stage);
        // Restoring fails the assertion if the stored stage key differs from this class's key.
        Assertions.assertEquals(stageKey(messageType), stage);
        // The peer comes from the status text (address) and code (index), the same fields encode
        // fills.
        this.peer = new Recipient(Msisdn.fromNullable(status.getText()), status.getCode());
        this.sessionId = status.getLevel();
        this.requestUuid = QnUuid.fromBytes(status.getData());
        this.error = status.getErrorCode();
    }

    @Override
    protected byte[] encode()
    {
        ReplyStatus status = new ReplyStatus();
        status.setLevel(sessionId);
        status.setData(requestUuid.toByteArray());
        status.setCode(this.peer.getIndex());
        status.setText(this.peer.getAddress().toString());
        // The error code is the only field beyond those the other request actions encode.
        status.setErrorCode(this.error);

        ActionEnvelope encoder = new ActionEnvelope();
        encoder.setType(16);
        encoder.setPayload(status);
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

    public int getError()
    {
        return error;
    }
}
