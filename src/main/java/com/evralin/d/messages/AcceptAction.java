/*
 * Represents a channel-control action whose stored form carries an accept payload. ChannelAction
 * supplies the fields and the common record, and this class adds only the payload and the envelope
 * type. One constructor creates a new action with a fresh id; the other rebuilds one from the
 * ChannelControlRecord that PersistentActionFactory passes in when a type 22 envelope has its
 * accept flag set.
 */
package com.evralin.d.messages;

import com.evralin.channelkeys.messages.AcceptPayload;
import com.evralin.channelkeys.messages.ActionEnvelope;
import com.evralin.channelkeys.messages.ChannelControlRecord;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.utils.MalformedUuidException;
import com.evralin.utils.QnUuid;

public class AcceptAction extends ChannelAction
{
    public AcceptAction(final Msisdn channel, final ConversationId peerKey, final QnUuid uuid, final Recipient localChannel, final int count)
    {
        super(channel, peerKey, uuid, localChannel, count);
    }

    /**
     * Restores an action from a stored record, with its stored id and trigger.
     */
    AcceptAction(final QnUuid id, final String triggers, final ChannelControlRecord message) throws MalformedUuidException
    {
        super(id, triggers, Msisdn.fromNullable(message.getChannel()), ConversationId.fromBytesUnchecked(message.getConversationId()), QnUuid.fromBytes(message.getUuid()),
                new Recipient(Msisdn.fromNullable(message.getMsisdn()), message.getIndex()), message.getCount());
    }

    @Override
    protected byte[] encode()
    {
        final ChannelControlRecord message = buildMessage();
        // The accept payload is what lets the factory tell this record apart from a RejectAction,
        // which shares envelope type 22.
        message.setAccept(new AcceptPayload());

        final ActionEnvelope envelope = new ActionEnvelope();
        envelope.setType(22);
        envelope.setPayload(message);
        return envelope.toByteArray();
    }
}
