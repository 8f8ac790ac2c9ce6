/*
 * Text handler for secure conversations that creates READ entries and enforces recipient rules
 * before sending. checkAccess accepts only a single participant who is not blocked and for whom a
 * key entry exists. Unless contacts sync is on, that participant must also be a known, visible and
 * confirmed contact. Each refusal queues a localized error only when visible is true. Entries from
 * others are marked DELIVERED and removed on retry, offered entries are failed and removed after
 * loading, and resends queue a notice.
 */
package com.evralin.chat.factory;

import com.evralin.engine2.ApplicationContext;
import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.chat.persistent.ChatSession;
import com.evralin.chat.persistent.Conversation;
import com.evralin.chat.persistent.MessageStatus;
import com.evralin.contacts.Contact;
import com.evralin.contacts.ContactManager;
import com.evralin.keyagreement.KeyAgreementManager2;
import com.evralin.conversation.event.CallRecordSink;
import com.evralin.debug.assertions.Assertions;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.recipient.Msisdn;
import com.evralin.strings.LocalizedStrings;

public class RestrictedMessageHandler extends TextMessageHandler {

	private final KeyAgreementManager2 messageStore;

	private final ContactManager contactStore;

	public RestrictedMessageHandler(ApplicationContext appContext, Conversation conversation) {
		super(appContext, conversation, ChatEntryType.READ);
		this.messageStore = appContext.getKeyAgreementManager();
		this.contactStore = appContext.getContactManager();
		// The assignment runs after super returns, so the inherited dispatcher field ends up
		// holding the pass-through handler.
		dispatcher = new PassThroughMessageHandler(appContext, conversation, this);
	}

	protected void scheduleRetry(ChatSession session) {

		// Only sessions sent by someone other than the local user are affected. They are marked
		// DELIVERED for the local user at their own timestamp and then removed, which fires a
		// MessageUpdatedEvent through TextMessageHandler.onRemove.
		if (!session.getSender().equals(owner.getLocalUser())) {
			session.setState(owner.getLocalUser(), MessageStatus.DELIVERED,
					session.getTimestamp());
			onRemove(session);
		}
	}

	protected boolean checkAccess(Msisdn[] participants, boolean visible) {
		boolean result = false;
		// An empty array or a group of two or more falls through and returns false without queuing
		// any error text.
		if (participants.length == 1) {

			Msisdn remote = participants[0];
			Contact contact = contactStore.getContact(remote);
			if (contact != null && contact.isBlocked()) {
				if (visible) {
					errorReporter.queueText(LocalizedStrings
									       .formatCannotSendEntryToBlockedContact(getEntryName()));
				}
			} else {

				// The confirmation check runs only when contacts sync is off; with sync on, an
				// unknown contact goes straight to the key check.
				if (!FeatureList.getInstance().getSocial().isContactsSync()) {
					Assertions.assertEquals(1,
									 participants.length);
					if (contact == null
					    || contact.isHidden()
					    || contact.isUnconfirmed()) {
						if (visible) {
							errorReporter
								.queueText(LocalizedStrings
										       .formatCannotSendEntryToNotConfirmedContact(getEntryName()));
						}
						return result;
					}
				}
				// Example: one confirmed contact with no key entry at index 1 queues the
				// key-unavailable text when visible is true, and the method returns false.
				if (messageStore.getKeyEntry(remote,
								   1) == null) {
					if (visible) {
						errorReporter
								.queueText(LocalizedStrings
										       .getSmsKeyUnavailable());
					}
				} else {
					result = true;
				}
			}
		}

		return result;
	}

	public void onEntryChanged(ChatSession entry, boolean resend) {
		super.onEntryChanged(entry, resend);
		if (resend) {
			errorReporter
					.queueText(LocalizedStrings.getSmsResent());
		}
	}

	public void applyUpdate(CallRecordSink call) {
		super.applyUpdate(call);

		ChatSession session = (ChatSession) call;
		// Offered entries are marked FAILED for the others and removed after the base load.
		if (session.isOffered()) {
			notifyOthers(session, new MessageStatus[]{},
					MessageStatus.FAILED);
			onRemove(session);
		}
	}
}
