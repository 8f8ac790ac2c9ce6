/*
 * Event carrying a QnUuid to visitUuid. TextMessageListener unsubscribes it, while
 * AbstractMessageListener passes it to handleUuid and then fires processing-finished.
 */
package com.evralin.chat.factory;

import com.evralin.utils.QnUuid;

public final class UuidEvent extends MessageEvent {
	public QnUuid uuid;

	public UuidEvent(QnUuid uuid) {
		this.uuid = uuid;
	}

	public void accept(MessageEventVisitor v) {
		v.visitUuid(this);
	}
}
