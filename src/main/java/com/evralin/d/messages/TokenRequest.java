/*
 * Persistable token request pairing a conversation id with a session UUID. Unlike the other
 * actions in this package, its stage key comes from typeName(7). The public constructor assigns a
 * fresh action UUID. The restore constructor reads both values from a stored BlobPair, and encode
 * writes them back into a BlobPair wrapped in an ActionEnvelope of type 24.
 */
package com.evralin.d.messages;

import com.evralin.debug.assertions.Assertions;
import com.evralin.messages.BlobPair;
import com.evralin.channelkeys.messages.ActionEnvelope;
import com.evralin.network.packet.ProtocolDispatcher;
import com.evralin.recipient.ConversationId;
import com.evralin.utils.MalformedUuidException;
import com.evralin.utils.QnUuid;

public class TokenRequest extends PersistentAction {
    private static final String messageType = ProtocolDispatcher.typeName(7);

    private final ConversationId id;
    private final QnUuid sessionUuid;

    public TokenRequest(ConversationId id, QnUuid sessionUuid)
    {
        super(QnUuid.getInstance(), stageKey(messageType));
        this.id = id;
        this.sessionUuid = sessionUuid;
    }

    TokenRequest(QnUuid uuid, String stage, BlobPair blobPair) throws MalformedUuidException
    {
        super(uuid, stage);
        // Restoring fails the assertion if the stage key is not this class's typeName(7) key.
        Assertions.assertEquals(stageKey(messageType), stage);
        // The conversation id is stored as bytes in the first slot and the session UUID in the
        // second, matching encode.
        this.id = ConversationId.fromBytesUnchecked(blobPair.getFirst());
        this.sessionUuid = QnUuid.fromBytes(blobPair.getSecond());
    }

    @Override
    protected byte[] encode()
    {
        BlobPair blobPair = new BlobPair();
        blobPair.setFirst(this.id.toByteArray());
        blobPair.setSecond(this.sessionUuid.toByteArray());

        ActionEnvelope encoder = new ActionEnvelope();
        encoder.setType(24);
        encoder.setPayload(blobPair);
        return encoder.toByteArray();
    }

    public ConversationId getKey()
    {
        return id;
    }

    public QnUuid getSessionUuid()
    {
        return sessionUuid;
    }
}
