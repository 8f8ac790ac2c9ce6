/*
 * State event carrying a TextMessage and scoped to that message's conversation.
 * TextMessageHandler.onRemove fires it with a duplicate of the entry being removed.
 */
package com.evralin.chat.factory;

public final class MessageUpdatedEvent extends MessageStateEvent {
	public final TextMessage message;

	public MessageUpdatedEvent(TextMessage m) {
		super(m.getConversation());
		message = m;
	}

	public void accept(MessageStateVisitor v) {
		v.visitMessageUpdated(this);
	}

	/**
	 * Equality requires the base equality and the same class, then compares the messages by
	 * content through isSameAs rather than by identity.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		MessageUpdatedEvent other = (MessageUpdatedEvent) obj;
		if (message == null) {
			if (other.message == null) {
				return false;
			}
		} else if (!message.isSameAs(other.message)) {
			return false;
		}
		return true;
	}

	public String toString() {
		return new StringBuffer().append("MessageUpdated ").append(super.toString()).append(" ").append(message).toString();
	}
}
