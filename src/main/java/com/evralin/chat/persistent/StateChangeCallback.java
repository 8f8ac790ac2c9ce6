/*
 * Tracks the reply to a state message sent by sendRequest. On ack, and only for an entry not owned
 * by the local user, it records the local user's state from the sent status code and acknowledges
 * the sender. It then stores the entry unless the status is 4, and removes it. On failure it only
 * acknowledges the sender and removes the entry.
 */
package com.evralin.chat.persistent;

import com.evralin.d.callbacks.ResponseCallback;

import java.util.Date;

class StateChangeCallback implements ResponseCallback {

	private final AbstractSubscription owner;
	private final ChatSession entry;
	private final int state;

	StateChangeCallback(AbstractSubscription owner, ChatSession entry, int state) {
		this.owner = owner;
		this.entry = entry;
		this.state = state;
	}

	@Override
	public boolean isPending() {
		return true;
	}

	@Override
	public void onResult() {}

	@Override
	public void onAck() {
		if(!this.entry.isOwner(this.owner.getLocalJid())){
			this.owner.setRecipientState(this.entry, this.owner.getLocalJid(), MessageStatus.fromCode(this.state), new Date());
			this.entry.acknowledge(this.entry.getSender());
			if(this.state != 4) this.owner.onRemove(this.entry);
			this.owner.removeEntry(this.entry);
		}
	}

	@Override
	public void onFailure() {
		this.entry.acknowledge(this.entry.getSender());
		this.owner.removeEntry(this.entry);
	}

	@Override
	public void onTimeout() {}

}
