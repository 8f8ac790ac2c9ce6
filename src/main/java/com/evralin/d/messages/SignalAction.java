/*
 * Persistent action carrying a conversation id, a uuid, a signal name and a duration, stored under
 * the stage trigger for ProtocolDispatcher.typeName(7) as envelope type 26. encode writes each
 * field to a SignalRecord, and the package constructor that PersistentActionFactory calls reads
 * them back in the same form, so adding a field means changing both.
 */
package com.evralin.d.messages;

import com.evralin.channelkeys.messages.ActionEnvelope;
import com.evralin.channelkeys.messages.SignalRecord;
import com.evralin.network.packet.ProtocolDispatcher;
import com.evralin.recipient.ConversationId;
import com.evralin.utils.MalformedUuidException;
import com.evralin.utils.QnUuid;

public class SignalAction extends PersistentAction
{
    private static final String STAGE_ID = ProtocolDispatcher.typeName(7);
    private final ConversationId peerKey;
    private final QnUuid uuid;
    private final String signalName;
    private final long duration;

    public SignalAction(final ConversationId peerKey, final QnUuid uuid, final String signalName, final long duration)
    {
        super(QnUuid.getInstance(), stageKey(STAGE_ID));
        this.peerKey = peerKey;
        this.uuid = uuid;
        this.signalName = signalName;
        this.duration = duration;
    }

    SignalAction(final QnUuid id, final String triggers, final SignalRecord message) throws MalformedUuidException
    {
        // The stored trigger is kept as given; unlike in ReleaseAction and OfferAction, no
        // assertion compares it with the stage key.
        super(id, triggers);
        peerKey = ConversationId.fromBytesUnchecked(message.getConversationId());
        // A malformed stored uuid makes this throw MalformedUuidException, which the factory
        // catches and turns into a null result.
        uuid = QnUuid.fromBytes(message.getUuid());
        signalName = message.getName();
        duration = message.getDuration();
    }

    @Override
    protected byte[] encode()
    {
        final SignalRecord message = new SignalRecord();
        message.setConversationId(peerKey.toByteArray());
        message.setUuid(uuid.toByteArray());
        message.setName(signalName);
        message.setDuration(duration);

        final ActionEnvelope envelope = new ActionEnvelope();
        envelope.setType(26);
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

    public String getSignalName()
    {
        return signalName;
    }

    public long getDuration()
    {
        return duration;
    }
}
