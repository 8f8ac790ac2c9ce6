/*
 * Persistable notification for a peer about a request UUID, with no session id. The public
 * constructor assigns a fresh action UUID. The restore constructor reads the peer and the UUID
 * from a stored ShortRecord, and encode writes them back into a ShortRecord wrapped in an
 * ActionEnvelope of type 17.
 */
package com.evralin.d.messages;

import com.evralin.debug.assertions.Assertions;
import com.evralin.messages.ShortRecord;
import com.evralin.channelkeys.messages.ActionEnvelope;
import com.evralin.network.packet.ProtocolDispatcher;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.utils.MalformedUuidException;
import com.evralin.utils.QnUuid;

public class NotifyRequest extends PersistentAction {
    private static final String messageType = ProtocolDispatcher.typeName(8);

    private final QnUuid requestUuid;
    private final Recipient peer;

    public NotifyRequest(Recipient peer, QnUuid requestUuid)
    {
        super(QnUuid.getInstance(), stageKey(messageType));
        this.peer = peer;
        this.requestUuid = requestUuid;
    }

    NotifyRequest(QnUuid uuid, String stage, ShortRecord shortRecord) throws MalformedUuidException
    {
        super(uuid, stage);
        // A stage key other than this class's own fails the assertion during restore.
        Assertions.assertEquals(stageKey(messageType), stage);
        // The peer address comes from the text field and the peer index from the code field, as
        // encode writes them.
        this.peer = new Recipient(Msisdn.fromNullable(shortRecord.getText()), shortRecord.getCode());
        this.requestUuid = QnUuid.fromBytes(shortRecord.getData());
    }

    @Override
    protected byte[] encode()
    {
        ShortRecord shortRecord = new ShortRecord();
        // Only three fields are written, because this message carries no session level.
        shortRecord.setData(requestUuid.toByteArray());
        shortRecord.setCode(this.peer.getIndex());
        shortRecord.setText(this.peer.getAddress().toString());

        ActionEnvelope encoder = new ActionEnvelope();
        encoder.setType(17);
        encoder.setPayload(shortRecord);
        return encoder.toByteArray();
    }

    public QnUuid getRequestUuid()
    {
        return requestUuid;
    }

    public Recipient getPeer()
    {
        return peer;
    }
}
