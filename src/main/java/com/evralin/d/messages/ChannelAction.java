/*
 * Shared base for AcceptAction and RejectAction. It holds the channel, peer key, uuid, local
 * channel and count, and buildMessage fills a ChannelControlRecord from them. Each subclass then
 * adds its own payload and envelope. New actions are keyed on the stage trigger built from
 * ProtocolDispatcher.typeName(7).
 */
package com.evralin.d.messages;

import com.evralin.channelkeys.messages.ChannelControlRecord;
import com.evralin.network.packet.ProtocolDispatcher;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.utils.QnUuid;

public abstract class ChannelAction extends PersistentAction
{
    /**
     * Resolved once at class load. The stage key built from it is what
     * PersistentActionManager.handlerFor maps back to a handler through stageName and typeCode.
     */
    private static final String STAGE_ID = ProtocolDispatcher.typeName(7);
    protected final Msisdn channel;
    protected final ConversationId peerKey;
    protected final QnUuid uuid;
    protected final Recipient localChannel;
    protected final int count;

    /**
     * Always assigns a fresh id and the stage trigger.
     */
    protected ChannelAction(final Msisdn channel, final ConversationId peerKey, final QnUuid uuid, final Recipient localChannel, final int count)
    {
        this(QnUuid.getInstance(), stageKey(STAGE_ID), channel, peerKey, uuid, localChannel, count);
    }

    /**
     * Restoring subclasses pass the stored id and trigger, so a rebuilt action keeps them.
     */
    protected ChannelAction(final QnUuid id, final String triggers, final Msisdn channel, final ConversationId peerKey, final QnUuid uuid, final Recipient localChannel, final int count)
    {
        super(id, triggers);
        this.channel = channel;
        this.peerKey = peerKey;
        this.uuid = uuid;
        this.localChannel = localChannel;
        this.count = count;
    }

    public Msisdn getChannel()
    {
        return channel;
    }

    public ConversationId getPeerKey()
    {
        return peerKey;
    }

    public QnUuid getUuid()
    {
        return uuid;
    }

    public Recipient getLocalChannel()
    {
        return localChannel;
    }

    public int getCount()
    {
        return count;
    }

    /**
     * Returns a fresh record on each call, so encode can set its payload without touching any
     * other encoding. The channel and local address are stored as text and parsed back with
     * Msisdn.fromNullable on restore.
     */
    protected ChannelControlRecord buildMessage()
    {
        final ChannelControlRecord message = new ChannelControlRecord();
        message.setChannel(channel.toString());
        message.setConversationId(peerKey.toByteArray());
        message.setUuid(uuid.toByteArray());
        message.setMsisdn(localChannel.getAddress().toString());
        message.setIndex(localChannel.getIndex());
        message.setCount(count);
        return message;
    }
}
