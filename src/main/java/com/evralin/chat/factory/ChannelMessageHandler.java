/*
 * Handles the extended protocol: outgoing text is stored and then released through the action
 * queue, and incoming packets are parsed by protocol version. Depending on the version, a packet
 * becomes either a new stored text message or a delivery-status update. checkAccess adds a
 * delivery-policy check on top of the inherited one. receive reads the message id from the
 * snapshot header's origin field and the sender from the recipient address.
 */
package com.evralin.chat.factory;

import com.evralin.channel.payload.ChannelStatusMessage;
import com.evralin.channel.payload.ChannelTextMessage;
import com.evralin.engine2.ApplicationContext;
import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.chat.persistent.Conversation;
import com.evralin.chat.persistent.MessageStatus;
import com.evralin.d.messages.AcceptAction;
import com.evralin.d.messages.ReleaseAction;
import com.evralin.sync.StoredItem;
import com.evralin.debug.assertions.Assertions;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.message.SessionMessage;
import com.evralin.network.message.SnapshotMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.utils.FormattedMessage;
import com.evralin.utils.QnUuid;
import com.evralin.utils.TextUtils;

import java.util.Date;

public class ChannelMessageHandler extends AbstractMessageHandler {

	public ChannelMessageHandler(ApplicationContext appContext, Conversation owner) {
		super(appContext, owner);
	}

    /**
     * Access requires both the inherited check and the delivery policy's approval of the other
     * participants. When the policy rejects them, the formatted message built from the entry name
     * is queued as text on the message sink and false is returned.
     */
    protected boolean checkAccess() {
        boolean result;

        if (super.checkAccess()) {
            result = true;
            FormattedMessage message = new FormattedMessage(null,
							    getEntryName());
            if (!context.getDeliveryPolicy().validate(owner.getOtherParticipants(), message, context.getContactManager(), context.getCredentials())) {
                result = false;
                messageSink.queueText(message.format());
            }
        } else {
            result = false;
        }
        return result;
    }

	/**
	 * createTextMessage stores the record before a ReleaseAction naming the session and the new
	 * message id is queued, so the action refers to an entry that already exists.
	 */
	public void sendTextMessage(String text) {
		TextMessage message = createTextMessage(ChatEntryType.MESSAGE, text);

		ReleaseAction m = new ReleaseAction(owner.getSession(),
						    message.getId());
		context.getActionQueue().enqueue(m);
	}

	public void receive(Recipient source, Date date, SnapshotMessage headers, SessionMessage message, byte[] payload) throws MalformedMsisdnException {
		final QnUuid messageid = NetworkEvents.uuidFromProtocol(headers.getOrigin());
		final Msisdn from = source.getAddress().getMsisdn();

		switch (message.getVersion()) {
		case 117: { // payload is a ChannelTextMessage
			final ChannelTextMessage ctm = ChannelTextMessage.parse(payload);

			// An incoming message takes the packet date as its timestamp, the sender as
			// participant, and a payload keyed by the protocol message id, which is the same id
			// later status receipts pass to updateAck.
			TextMessage cm = new TextMessage(ChatEntryType.MESSAGE, owner.getSession());
			cm.setTimestamp(date);
			cm.setParticipant(from);
			cm.setPayload(new StoredItem(messageid, source));

			cm.text = TextUtils.fromUtf8(ctm.getMessage());
			// The entry's active flag follows the handler's current ready state, which
			// AbstractMessageListener sets from enabled events.
			cm.setActive(ready);

			owner.storeMessage(cm);

			// Only after the message is stored is an AcceptAction queued for the sender, session,
			// message id and author.
			AcceptAction aa = new AcceptAction(source.getAddress()
							   .getMsisdn(), owner.getSession(), messageid,
							   cm.getAuthor(), 9);
			context.getActionQueue().enqueue(aa);
			break;
		}
		case 118: { // payload is a ChannelStatusMessage
			final ChannelStatusMessage csm = ChannelStatusMessage.parse(payload);
			// The local channel the receipt refers to comes from the attachment header, separate from
			// the origin id used as message id.
			final Recipient localChannel = NetworkEvents.userDeviceIndexFromProtocol(headers
								   .getAttachment());
			final int statuscode = csm.getStatusCode();
			// The numeric code from the receipt is mapped to a MessageStatus before updateAck
			// applies it to the message id for that local channel and sender.
			final MessageStatus messagestatus = MessageStatus.fromCode(statuscode);
			updateAck(messageid, localChannel, from, messagestatus);
			break;
		}
		default:
			// For any other version the assertion fails, and nothing is stored or queued.
			Assertions.assertFalse(true);
		}
	}
}
