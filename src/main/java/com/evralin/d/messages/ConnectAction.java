/*
 * Persistent action that keeps a connect request (a SnapshotMessage) together with the local and
 * remote recipients and the creation time, so it can be stored and replayed. The public
 * constructor keys the action to the session named by the request's detail reference. The package
 * constructor, called by PersistentActionFactory for envelope type 23, rebuilds the
 * SnapshotMessage field by field from a ConnectRecord. encode does the reverse, so the two must
 * stay in step, including the mapping between SessionMessage versions 117 to 121 and the record's
 * boolean flags.
 */
package com.evralin.d.messages;

import com.evralin.channelkeys.messages.ActionEnvelope;
import com.evralin.channelkeys.messages.ConnectRecord;
import com.evralin.debug.assertions.Assertions;
import com.evralin.network.message.ChannelInfo;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.message.DataBlock;
import com.evralin.network.message.HmacEntry;
import com.evralin.network.message.HmacEntryList;
import com.evralin.network.message.HubInfo;
import com.evralin.network.message.IndexHolder;
import com.evralin.network.message.MetadataHolder;
import com.evralin.network.message.RouteInfo;
import com.evralin.network.message.SessionMessage;
import com.evralin.network.message.SnapshotMessage;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.utils.MalformedUuidException;
import com.evralin.utils.QnUuid;

import java.util.Date;

public class ConnectAction extends PersistentAction
{
    /**
     * The local user. When encoding, it selects the HMAC entry addressed to this user; on restore,
     * it becomes the request address of the single rebuilt entry.
     */
    private final Recipient localChannel;
    private final Recipient remoteChannel;
    private final Date createdAt;
    private final SnapshotMessage request;

    public ConnectAction(final Recipient localChannel, final Recipient remoteChannel, final Date createdAt, final SnapshotMessage request) throws MalformedMsisdnException
    {
        // The trigger is a session key, so handlerFor routes this action to the conversation
        // handler rather than to a stage handler.
        super(QnUuid.getInstance(), sessionKey(NetworkEvents.uuidFromProtocol(request.getDetail().getRef())));
        this.localChannel = localChannel;
        this.remoteChannel = remoteChannel;
        this.createdAt = createdAt;
        this.request = request;
    }

    ConnectAction(final QnUuid id, final String triggers, final Recipient localChannel, final ConnectRecord message) throws MalformedUuidException
    {
        super(id, triggers);

        this.localChannel = localChannel;
        remoteChannel = new Recipient(Msisdn.fromNullable(message.getRemoteMsisdn()), message.getRemoteIndex());

        // The record stores the creation time as milliseconds since the epoch, which is what
        // Date(long) takes.
        createdAt = new Date(message.getCreatedAt());

        final DataBlock block = new DataBlock();
        block.setRef(NetworkEvents.uuidToProtocol(QnUuid.fromBytes(message.getRef())));
        block.setSize(message.getSize());
        block.setChunk(message.getChunk());
        block.setTail(message.getTail());
        // Only one HMAC entry is rebuilt, addressed to the local user, because encode writes only
        // that entry. A restored request therefore carries just this one entry.
        final HmacEntry entry = new HmacEntry();
        entry.setRequest(NetworkEvents.msisdnToProtocol(localChannel.getAddress().getMsisdn()));
        entry.setData(message.getHmac());
        final HmacEntryList entryList = new HmacEntryList();
        entryList.addItem(entry);
        block.setMeta(entryList);

        request = new SnapshotMessage();
        request.setKey(NetworkEvents.conversationIdToProtocol(ConversationId.fromBytesUnchecked(message.getConversationId())));
        request.setOrigin(NetworkEvents.uuidToProtocol(QnUuid.fromBytes(message.getUuid())));
        request.setAttachment(NetworkEvents.userDeviceIndexToProtocol(new Recipient(Msisdn.fromNullable(message.getMsisdn()), message.getIndex())));
        request.setDetail(block);
        request.setStamp(NetworkEvents.bigTimestampFromMillis(message.getStamp()));

        // The record's flags are checked in this order, and the first one set decides the payload
        // holder and the version. Each version is the one encode maps back to the same flag.
        // Example: a record with isMetadataObject set yields a ChannelInfo holding its file size,
        // with version 120.
        final SessionMessage sessionMessage = new SessionMessage();
        if (message.isIndexRequest())
        {
            sessionMessage.setIndexHolder(new IndexHolder());
            sessionMessage.setVersion(117);
        }
        else if (message.isMetadataRequest())
        {
            sessionMessage.setMetadataHolder(new MetadataHolder());
            sessionMessage.setVersion(118);
        }
        else if (message.isMetadataObject())
        {
            final ChannelInfo signal = new ChannelInfo();
            signal.setFileSize(message.getFileSize());
            sessionMessage.setChannelInfo(signal);
            sessionMessage.setVersion(120);
        }
        else if (message.isMetadataFile())
        {
            sessionMessage.setRouteInfo(new RouteInfo());
            sessionMessage.setVersion(119);
        }
        else if (message.isMetadataIndex())
        {
            sessionMessage.setHubInfo(new HubInfo());
            sessionMessage.setVersion(121);
        }
        else
        {
            Assertions.assertTrue("not yet implemented", false);
        }
        // The session message travels as serialized bytes in the request signature, and encode
        // parses those bytes back to read the version.
        request.setSignature(sessionMessage.toByteArray());
    }

    public Recipient getRemoteChannel()
    {
        return remoteChannel;
    }

    public Date getCreatedAt()
    {
        return createdAt;
    }

    public SnapshotMessage getRequest()
    {
        return request;
    }

    @Override
    protected byte[] encode()
    {
        final ConnectRecord message = new ConnectRecord();
        message.setRemoteMsisdn(remoteChannel.getAddress().getAddress());
        message.setRemoteIndex(remoteChannel.getIndex());
        message.setConversationId(request.getKey().getData());
        message.setUuid(request.getOrigin().getBytes());
        message.setMsisdn(request.getAttachment().getRequest().getName());
        message.setIndex(request.getAttachment().getCount());
        message.setCreatedAt(createdAt.getTime());
        message.setStamp(request.getStamp().getTimestamp());
        final DataBlock block = request.getDetail();
        message.setRef(block.getRef().getBytes());
        message.setSize(block.getSize());
        message.setChunk(block.getChunk());
        message.setTail(block.getTail());
        final HmacEntryList entryList = block.getMeta();
        // Only the HMAC entry addressed to the local user is stored
        for (int i = 0; i < entryList.getCount(); i++)
        {
            final HmacEntry entry = entryList.getItem(i);
            Msisdn msisdn = null;
            try
            {
                msisdn = NetworkEvents.msisdnFromProtocol(entry.getRequest());
            }
            catch (final MalformedMsisdnException e)
            {
                // An entry whose address cannot be parsed is skipped rather than failing the
                // encode.
                continue;
            }
            // The first matching entry wins; if no entry matches, the record's HMAC is left unset.
            if (localChannel.getAddress().getMsisdn().equals(msisdn))
            {
                message.setHmac(entry.getData());
                break;
            }
        }

        // Reads the version back from the serialized signature to choose which flag to set.
        // Version 120 also copies the file size, mirroring the restore constructor.
        final SessionMessage signal = SessionMessage.parseFrom(request.getSignature());
        switch (signal.getVersion())
        {
            case 117:
                message.setIndexRequest(true);
                break;
            case 118:
                message.setMetadataRequest(true);
                break;
            case 119:
                message.setMetadataFile(true);
                break;
            case 120:
                message.setMetadataObject(true);
                message.setFileSize(signal.getChannelInfo().getFileSize());
                break;
            case 121:
                message.setMetadataIndex(true);
                break;
            default:
                Assertions.assertFalse("Not yet implemented", true);
                break;
        }

        final ActionEnvelope envelope = new ActionEnvelope();
        envelope.setType(23);
        envelope.setPayload(message);
        return envelope.toByteArray();
    }
}
