/*
 * Tracks the reply to an entry sent by sendUpdate. A result defers the entry for a later flush. An
 * ack sets SENT or ACKNOWLEDGED, depending on notifyOnSuccess, for the one recipient, or for all
 * other participants when the recipient is null, and then stores the entry. A failure hands the
 * entry to the dispatcher.
 */
package com.evralin.chat.persistent;

import com.evralin.d.callbacks.ResponseCallback;
import com.evralin.recipient.Msisdn;

import java.util.Date;

class SubscribeCallback implements ResponseCallback {

	private final AbstractSubscription owner;
	private final ChatSession entry;
	private final Msisdn recipient;

	SubscribeCallback(AbstractSubscription owner, ChatSession entry, Msisdn recipient) {
		this.owner = owner;
		this.entry = entry;
		this.recipient = recipient;
	}

	@Override
	public boolean isPending() {
		return true;
	}

	@Override
	public void onResult() {
		this.owner.markDeferred(this.entry, this.recipient);
	}

	@Override
	public void onAck() {
		MessageStatus state = this.owner.notifyOnSuccess ? MessageStatus.SENT : MessageStatus.ACKNOWLEDGED;
		if(this.recipient == null) this.owner.applyStateToAll(this.entry, this.owner.owner.getOtherParticipants(), state, new Date());
		else this.owner.setRecipientState(this.entry, this.recipient, state, new Date());
		this.owner.onRemove(this.entry);
	}

	@Override
	public void onFailure() {
		this.owner.dispatcher.handle(this.entry);
	}

	@Override
	public void onTimeout() {}

}
