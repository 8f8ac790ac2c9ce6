/*
 * Hands chat sessions that are still awaiting delivery to a subscription listener, and watches
 * credential events. The constructor registers a MessageSendListener on the context's credentials,
 * and a device message makes that listener flush the delegate's deferred entries. release removes
 * the listener and cancels each timer in pendingTasks. canHandle accepts sessions the local owner
 * is active in when their states include a pending or failed status, or when the session is a
 * disconnected transfer.
 */
package com.evralin.chat.factory;

import com.evralin.engine2.ApplicationContext;
import com.evralin.connection.handlers.Credentials;
import com.evralin.filetransfer.TransferEntry;
import com.evralin.chat.persistent.ChatSession;
import com.evralin.chat.persistent.Conversation;
import com.evralin.chat.persistent.MessageStatus;
import com.evralin.chat.persistent.SubscriptionListener;
import com.evralin.recipient.Msisdn;
import com.evralin.utils.TaskTimer;

import java.util.Enumeration;
import java.util.Vector;

public class MessageSendHandler implements MessageHandler {

	private SubscriptionListener delegate;
	private Credentials dispatcher;
	private MessageSendListener listener;
	private Vector pendingTasks = new Vector();

	public MessageSendHandler(ApplicationContext context, Conversation owner, SubscriptionListener delegate) {
		this.delegate = delegate;
		this.dispatcher = context.getCredentials();
		listener = new MessageSendListener(this, context.getThread());
		// The listener stays registered until release is called, and until then device messages
		// keep reaching the delegate.
		this.dispatcher.addListener(listener);
	}

	public void handle(ChatSession session) {
		delegate.dispatchEntry(session);
	}

	public int getPriority() {
		return 3;
	}

	public void release() {
		dispatcher.removeListener(listener);
		for (Enumeration eferrs = pendingTasks.elements(); eferrs
				.hasMoreElements();) {
			((TaskTimer)eferrs.nextElement()).cancel();
		}
	}

	public boolean canHandle(ChatSession session, Msisdn local) {
		// Example: a session the local owner is active in with one participant in FAILED
		// qualifies. A transfer entry whose states match none of the listed statuses still
		// qualifies if it has no participants, its remote id is -1 and its state is not 13.
		boolean isTransferDisconnected = session instanceof TransferEntry
				&& session.hasNoParticipants()
				&& ((TransferEntry) session).getFileInfo().remoteId == -1L
				&& ((TransferEntry) session).getFileInfo().state != 13;
		return session.isOwnerActive(local)
				&& (session.hasAnyState(new MessageStatus[] {
						MessageStatus.SENDING, MessageStatus.TIMED_OUT,
						MessageStatus.TAMPERED,
						MessageStatus.RECIPIENT_OFFLINE, MessageStatus.FAILED })
						|| isTransferDisconnected);
	}

	public boolean isExclusive() {
		return false;
	}

	static SubscriptionListener getDelegate(MessageSendHandler handler) {
		return handler.delegate;
	}
}
