/*
 * Persistent action that records an offer: a conversation id plus a StoredItem identified by uuid
 * and location. It is stored under the stage trigger for ProtocolDispatcher.typeName(7) as
 * envelope type 25. The item is flattened into uuid, address and index fields, and rebuilt into a
 * new StoredItem on restore.
 */
package com.evralin.d.messages;

import com.evralin.channelkeys.messages.ActionEnvelope;
import com.evralin.channelkeys.messages.OfferRecord;
import com.evralin.sync.StoredItem;
import com.evralin.debug.assertions.Assertions;
import com.evralin.network.packet.ProtocolDispatcher;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.utils.MalformedUuidException;
import com.evralin.utils.QnUuid;

public class OfferAction extends PersistentAction
{
    private static final String STAGE_ID = ProtocolDispatcher.typeName(7);
    private final ConversationId peerKey;
    private final StoredItem offer;


    public OfferAction(final ConversationId peerKey, final StoredItem offer)
    {
        super(QnUuid.getInstance(), stageKey(STAGE_ID));
        this.peerKey = peerKey;
        this.offer = offer;
    }

    OfferAction(final QnUuid id, final String triggers, final OfferRecord message) throws MalformedUuidException
    {
        super(id, triggers);
        // A restored record must carry the stage key that a new action gets; a mismatch raises an
        // assertion.
        Assertions.assertEquals(stageKey(STAGE_ID), triggers);
        peerKey = ConversationId.fromBytesUnchecked(message.getConversationId());
        final Recipient recipient = new Recipient(Msisdn.fromNullable(message.getMsisdn()), message.getIndex());
        // The restored StoredItem is built from just the uuid and location that encode writes.
        offer = new StoredItem(QnUuid.fromBytes(message.getUuid()), recipient);
    }

    @Override
    protected byte[] encode()
    {
        final OfferRecord message = new OfferRecord();
        message.setConversationId(peerKey.toByteArray());
        message.setUuid(offer.getUuid().toByteArray());
        message.setMsisdn(offer.getLocation().getAddress().toString());
        message.setIndex(offer.getLocation().getIndex());

        final ActionEnvelope envelope = new ActionEnvelope();
        envelope.setType(25);
        envelope.setPayload(message);
        return envelope.toByteArray();
    }

    public StoredItem getOffer()
    {
        return offer;
    }
}
