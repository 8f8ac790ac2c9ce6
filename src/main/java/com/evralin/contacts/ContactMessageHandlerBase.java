/*
 * Visits incoming network messages for the contact manager and applies them to its table, firing
 * manager events and committing changes. A contact book arrives as three kinds of message: a start
 * request that resets the buffer, attachment replies that append chunks, and a payload message
 * that hands the buffer to the manager. Each of them counts only when its uuid equals the
 * manager's current request uuid. Block, unblock, add and remove confirmations complete their
 * pending timeout request and update the table; the matching failure messages only pass their
 * endpoint to result handling and log a warning.
 */
package com.evralin.contacts;

import com.evralin.events.EventSource2;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.Handle;
import com.evralin.network.message.LinkMessage;
import com.evralin.network.message.Session;
import com.evralin.network.message.SourceRecord;
import com.evralin.network.packet.AttachmentReplyMessage;
import com.evralin.network.packet.AuthPacket;
import com.evralin.network.packet.TokenMessage;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.NullMessageVisitor;
import com.evralin.network.packet.CredentialsPacket;
import com.evralin.network.packet.PayloadMessage2;
import com.evralin.network.packet.LeveledSessionMessage;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.packet.RecordPacket;
import com.evralin.network.packet.RecordResponsePacket;
import com.evralin.network.packet.RefreshPacket;
import com.evralin.network.packet.ReplyMessage;
import com.evralin.network.packet.RequestPacket;
import com.evralin.network.packet.SessionBindPacket;
import com.evralin.network.packet.SessionNotifyMessage;
import com.evralin.network.packet.SessionOnlyMessage;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Recipient;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.QnUuid;

public class ContactMessageHandlerBase extends NullMessageVisitor {

	private final ContactManager manager;
	/**
	 * One buffer per handler, reused across contact books: it is reset at each start and cleared
	 * after each completion.
	 */
	private ContactBookBuffer contactBookBuffer;

	public ContactMessageHandlerBase(ContactManager manager, EventSource2 eventSource) {
		super(eventSource);
		this.manager = manager;
		this.contactBookBuffer = new ContactBookBuffer(manager);
	}

	@Override
	public void visit(RequestPacket message) throws MalformedMsisdnException {
		Endpoint2 source = message.getSource();
		Connection.requireMemberNonNull(message, "requestMessageUuid", source);
		// A start message with a different uuid, or one that arrives before onSuspend has set a
		// uuid, is only logged, and any earlier chunks stay in the buffer.
		if(NetworkEvents.uuidFromProtocol(source).equals(this.manager.requestUuid)) {
			this.contactBookBuffer.reset();
		}
		else {
			ContactManager.getLogger().warn("Received unexpected start set contact book");
		}

	}

	@Override
	public void visit(AttachmentReplyMessage message) throws MalformedMsisdnException {
		Endpoint2 replyTo = message.getReplyTo();
		Connection.requireMemberNonNull(message, "requestMessageUuid", replyTo);
		// Chunks under a different uuid are dropped with a warning, so they never mix into the
		// current book.
		if(NetworkEvents.uuidFromProtocol(replyTo).equals(this.manager.requestUuid)) {
			LinkMessage chunk = message.getAttachment();
			Connection.requireMemberNonNull(message, "chunk", chunk);
			this.contactBookBuffer.addChunk(chunk);
		}
		else {
			ContactManager.getLogger().warn("Received unexpected set contact book chunk");
		}

	}

	@Override
	public void visit(PayloadMessage2 message) throws MalformedMsisdnException {
		Endpoint2 replyTo = message.getPayload();
		Connection.requireMemberNonNull(message, "requestMessageUuid", replyTo);
		// The buffer is cleared only after the manager has consumed it; then the contact book is
		// announced as received (the startup's contact stage waits for it).
		if(NetworkEvents.uuidFromProtocol(replyTo).equals(this.manager.requestUuid)) {
			this.manager.onContactBookReceived(this.contactBookBuffer);
			this.contactBookBuffer.clear();
			this.manager.notifyContactRemoved();
		}
		else {
			ContactManager.getLogger().warn("Received unexpected end set contact book");
		}

	}

	@Override
	public void visit(LeveledSessionMessage message) throws MalformedMsisdnException {
		// Presence is applied only to contacts already in the table; unknown numbers are ignored
		// and no contact is created.
		Msisdn contactMsisdn = NetworkEvents.msisdnFromProtocol(message.getSession());
		if(this.manager.contacts.containsKey(contactMsisdn)) {
			Contact contact = (Contact)this.manager.contacts.get(contactMsisdn);
			contact.setPresence(message.getLevel());
			this.manager.notifyContactUpdated(contact);
		}

	}

	@Override
	public void visit(SessionOnlyMessage message) throws MalformedMsisdnException {
		// The echo number is stored on the manager before the event fires, so listeners can
		// already resolve it through getContact.
		this.manager.echoMsisdn = NetworkEvents.msisdnFromProtocol(message.getSession());
		this.manager.fire(new UserIdNode(this.manager.echoMsisdn));
	}

	@Override
	public void visit(TokenMessage message) throws MalformedMsisdnException {
		// Failure reply for a block request: the token must be present, the endpoint goes to
		// result handling, and the table does not change.
		Connection.requireMemberNonNull(message, "msisdn", message.getToken());
		this.manager.handleResult(message.getPayload());
		ContactManager.getLogger().warn("Block contact failed Uuid:" + (message.getPayload() != null?message.getPayload().toString():"null"));
	}

	@Override
	public void visit(RefreshPacket message) throws MalformedMsisdnException {
		// Block confirmation: the pending request is completed, and the contact is fetched, or
		// created as a favorite, and staged as blocked. The user message and the update event go
		// out before the changer commits.
		ContactChanger changer = ContactChanger.create(this.manager);
		this.manager.completeRequest(message.getPayload());
		Msisdn contactMsisdn = NetworkEvents.msisdnFromProtocol(message.getHandle());
		Contact existingContact = this.manager.getOrCreateContact(contactMsisdn, changer, true);
		this.manager.commandDispatcher.queueText(LocalizedStrings.formatAddedToBlocked(existingContact.getLabel()));
		this.manager.notifyContactUpdated(existingContact);
		changer.commit();
	}

	@Override
	public void visit(RecordResponsePacket message) throws MalformedMsisdnException {
		// Failure reply for an unblock request; as with a block failure, nothing in the table
		// changes.
		Connection.requireMemberNonNull(message, "msisdn", message.getRecord());
		this.manager.handleResult(message.getSource());
		ContactManager.getLogger().warn("Unblock contact failed Uuid:" + (message.getSource() != null?message.getSource().toString():"null"));
	}

	@Override
	public void visit(RecordPacket message) throws MalformedMsisdnException {
		// Unblock confirmation mirrors the block case with the blocked flag staged false, so an
		// unknown number is still added as a favorite.
		ContactChanger changer = ContactChanger.create(this.manager);
		this.manager.completeRequest(message.getSource());
		Msisdn contactMsisdn = NetworkEvents.msisdnFromProtocol(message.getRecord());
		Contact existingContact = this.manager.getOrCreateContact(contactMsisdn, changer, false);
		this.manager.commandDispatcher.queueText(LocalizedStrings.formatRemovedFromBlocked(existingContact.getLabel()));
		this.manager.notifyContactUpdated(existingContact);
		changer.commit();
	}

	@Override
	public void visit(CredentialsPacket message) throws MalformedMsisdnException {
		this.manager.completeRequest(message.getPayload());
		Msisdn contactMsisdn = NetworkEvents.msisdnFromProtocol(message.getHandle());
		// The message's user, domain and token values, with nulls turned into empty strings, fill
		// the contact's name, first-name and last-name slots.
		Contact contactToAdd = new Contact(contactMsisdn, this.manager.nullToEmpty(message.getUser()), this.manager.nullToEmpty(message.getDomain()), this.manager.nullToEmpty(message.getToken()), 5);
		// Checked by user id, so an already known contact produces no change, event, message or
		// key exchange. Once the add is committed, the contact is queued with key agreement and a
		// key exchange starts for it.
		if(!this.manager.contacts.containsKey(contactToAdd.getUserId())) {
			boolean hasKey = this.manager.keyAgreementManager.getKeyTimestamp(new Recipient(contactToAdd.getUserId()), 1) != null;
			contactToAdd.setHasSmsKey(hasKey);
			ContactChanger.create(this.manager).addContact(contactToAdd).commit();
			this.manager.notifyContactUpdated(contactToAdd);
			this.manager.commandDispatcher.queueText(LocalizedStrings.formatContactAdded(contactToAdd.getLabel()));
			this.manager.keyAgreementManager.refreshPendingEntry(contactToAdd);
			this.manager.keyExchange.dispatchExchange(contactToAdd);
		}

	}

	@Override
	public void visit(AuthPacket message) throws MalformedMsisdnException {
		// Failure reply for an add request; only result handling and a warning follow.
		Connection.requireMemberNonNull(message, "msisdn", message.getHandle());
		this.manager.handleResult(message.getPayload());
		ContactManager.getLogger().warn("Add contact failed Uuid:" + (message.getPayload() != null?message.getPayload().toString():"null"));
	}

	@Override
	public void visit(SessionNotifyMessage message) throws MalformedMsisdnException {
		ContactChanger changer = ContactChanger.create(this.manager);
		// Remove confirmation: the pending request is completed first, and the deletion event
		// fires before the commit, which runs even when nothing was staged.
		Contact contactToRemove = this.manager.findContactFromNotify(changer, message);
		if(contactToRemove != null) {
			changer.removeContact(contactToRemove);
			ContactDeleted event = new ContactDeleted(contactToRemove);
			this.manager.fire(event);
		}

		changer.commit();
	}

	@Override
	public void visit(ReplyMessage message) throws MalformedMsisdnException {
		// Failure reply for a remove request; only result handling and a warning follow.
		Connection.requireMemberNonNull(message, "requestMessageUuid", message.getReplyTo());
		this.manager.handleResult(message.getReplyTo());
		ContactManager.getLogger().warn("Remove contact failed Uuid:" + (message.getReplyTo() != null?message.getReplyTo().toString():"null"));
	}

	@Override
	public void visit(SessionBindPacket message) throws MalformedMsisdnException {
		Session session = message.getSession();
		// A null session is skipped. Each item must carry a handle, and unknown numbers are
		// ignored. Known contacts get both timestamps multiplied by 1000, so 1500 becomes 1500000,
		// and a missing timestamp counts as 0.
		if(session != null) {
			for(int i = 0; i < session.getItemCount(); ++i) {
				SourceRecord sessionDetail = session.getItem(i);
				Handle contactHandle = sessionDetail.getSource();
				Connection.requireMemberNonNull(message, "msisdn", contactHandle);
				Msisdn contactMsisdn = NetworkEvents.msisdnFromProtocol(contactHandle);
				Contact contact = this.manager.getContact(contactMsisdn);
				if(contact != null) {
					contact.setLastSeen((sessionDetail.hasFirst()?sessionDetail.getFirst().getTimestamp():0L) * 1000L, (sessionDetail.hasSecond()?sessionDetail.getSecond().getTimestamp():0L) * 1000L);
					this.manager.notifyContactUpdated(contact);
				}
			}
		}

	}
}
