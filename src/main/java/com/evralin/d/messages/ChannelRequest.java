/*
 * Persistable action for a channel request that, unlike its siblings, also passes a channel key
 * built from the session id and the peer to the base action. The public constructor makes a fresh
 * action UUID and computes that key. The restore constructor takes the stored channel as given and
 * reads the remaining fields from a ChunkHeader. encode writes them back and wraps them in an
 * ActionEnvelope of type 12.
 */
package com.evralin.d.messages;

import com.evralin.debug.assertions.Assertions;
import com.evralin.messages.ChunkHeader;
import com.evralin.channelkeys.messages.ActionEnvelope;
import com.evralin.network.packet.ProtocolDispatcher;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.utils.MalformedUuidException;
import com.evralin.utils.QnUuid;

public class ChannelRequest extends PersistentAction {
    private static final String messageType = ProtocolDispatcher.typeName(8);

    private final QnUuid requestUuid;
    private final int sessionId;
    private final Recipient peer;

    public ChannelRequest(Recipient peer, int sessionId, QnUuid requestUuid)
    {
        // The channel key depends only on sessionId and peer, so requests for the same pair share
        // it.
        super(QnUuid.getInstance(), stageKey(messageType), channelKey(sessionId, peer));
        this.peer = peer;
        this.sessionId = sessionId;
        this.requestUuid = requestUuid;
    }

    ChannelRequest(QnUuid uuid, String stage, String channel, ChunkHeader chunkHeader) throws MalformedUuidException
    {
        super(uuid, stage, channel);
        // A stage key that does not match this class's own fails the assertion.
        Assertions.assertEquals(stageKey(messageType), stage);
        // The field mapping mirrors encode: level is the session, data the request UUID bytes,
        // code the peer index and text the peer address.
        this.peer = new Recipient(Msisdn.fromNullable(chunkHeader.getText()), chunkHeader.getCode());
        this.sessionId = chunkHeader.getLevel();
        this.requestUuid = QnUuid.fromBytes(chunkHeader.getData());
    }

    @Override
    protected byte[] encode()
    {
        ChunkHeader chunkHeader = new ChunkHeader();
        chunkHeader.setLevel(sessionId);
        chunkHeader.setData(requestUuid.toByteArray());
        chunkHeader.setCode(this.peer.getIndex());
        chunkHeader.setText(this.peer.getAddress().toString());

        ActionEnvelope encoder = new ActionEnvelope();
        encoder.setType(12);
        encoder.setPayload(chunkHeader);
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
