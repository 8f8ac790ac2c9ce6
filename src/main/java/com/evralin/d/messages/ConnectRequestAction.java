/*
 * Persistent action holding a channel and a uuid, stored under the stage trigger for
 * ProtocolDispatcher.typeName(8) and encoded as envelope type 11. The factory rebuilds it from a
 * ConnectRequestRecord, keeping the stored id and trigger.
 */
package com.evralin.d.messages;

import com.evralin.channelkeys.messages.ActionEnvelope;
import com.evralin.channelkeys.messages.ConnectRequestRecord;
import com.evralin.debug.assertions.Assertions;
import com.evralin.network.packet.ProtocolDispatcher;
import com.evralin.recipient.Msisdn;
import com.evralin.utils.MalformedUuidException;
import com.evralin.utils.QnUuid;

public class ConnectRequestAction extends PersistentAction
{
    private static final String STAGE_ID = ProtocolDispatcher.typeName(8);
    private final Msisdn channel;
    private final QnUuid uuid;

    public ConnectRequestAction(final Msisdn channel, final QnUuid uuid)
    {
        super(QnUuid.getInstance(), stageKey(STAGE_ID));
        this.channel = channel;
        this.uuid = uuid;
    }

    ConnectRequestAction(final QnUuid id, final String triggers, final ConnectRequestRecord message) throws MalformedUuidException
    {
        super(id, triggers);
        // A restored record must carry the same stage key that a new action gets, so a record
        // stored under any other trigger raises an assertion.
        Assertions.assertEquals(stageKey(STAGE_ID), triggers);
        channel = Msisdn.fromNullable(message.getChannel());
        uuid = QnUuid.fromBytes(message.getUuid());
    }

    @Override
    protected byte[] encode()
    {
        final ConnectRequestRecord message = new ConnectRequestRecord();
        message.setUuid(uuid.toByteArray());
        // The channel is stored in its string form and parsed back with Msisdn.fromNullable on
        // restore.
        message.setChannel(channel.toString());

        final ActionEnvelope envelope = new ActionEnvelope();
        envelope.setType(11);
        envelope.setPayload(message);
        return envelope.toByteArray();
    }

    public Msisdn getChannel()
    {
        return channel;
    }

    public QnUuid getUuid()
    {
        return uuid;
    }
}
