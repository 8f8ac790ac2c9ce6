/*
 * Persistent action holding a conversation id and a uuid, stored under the stage trigger for
 * ProtocolDispatcher.typeName(7) and encoded as envelope type 21. The factory restores it from a
 * ReleaseRecord, keeping the stored id and trigger.
 */
package com.evralin.d.messages;

import com.evralin.channelkeys.messages.ActionEnvelope;
import com.evralin.channelkeys.messages.ReleaseRecord;
import com.evralin.debug.assertions.Assertions;
import com.evralin.network.packet.ProtocolDispatcher;
import com.evralin.recipient.ConversationId;
import com.evralin.utils.MalformedUuidException;
import com.evralin.utils.QnUuid;

public class ReleaseAction extends PersistentAction
{
    private static final String STAGE_ID = ProtocolDispatcher.typeName(7);
    private final ConversationId peerKey;
    private final QnUuid uuid;


    public ReleaseAction(final ConversationId peerKey, final QnUuid uuid)
    {
        super(QnUuid.getInstance(), stageKey(STAGE_ID));
        this.peerKey = peerKey;
        this.uuid = uuid;
    }

    ReleaseAction(final QnUuid id, final String triggers, final ReleaseRecord message) throws MalformedUuidException
    {
        super(id, triggers);
        // A restored record must carry the stage key that new actions get; any other trigger
        // raises an assertion.
        Assertions.assertEquals(stageKey(STAGE_ID), triggers);
        // QnUuid.fromBytes on the next line can throw MalformedUuidException, which the factory
        // catches, giving a null result for this entry.
        peerKey = ConversationId.fromBytesUnchecked(message.getConversationId());
        uuid = QnUuid.fromBytes(message.getUuid());
    }

    @Override
    protected byte[] encode()
    {
        final ReleaseRecord message = new ReleaseRecord();
        message.setConversationId(peerKey.toByteArray());
        message.setUuid(uuid.toByteArray());

        final ActionEnvelope envelope = new ActionEnvelope();
        envelope.setType(21);
        envelope.setPayload(message);
        return envelope.toByteArray();
    }

    public ConversationId getPeerKey()
    {
        return peerKey;
    }

    public QnUuid getUuid()
    {
        return uuid;
    }
}
