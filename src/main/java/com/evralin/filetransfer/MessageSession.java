/*
 * Extends the file-transfer handler with group chat behaviour by pairing it with a
 * ChatSessionManager. Outgoing calls on this object are forwarded to that manager. The manager
 * reports back through the GroupProtocolListener callbacks, most of which run the inherited
 * FileTransferHandler behaviour. The conversation passed in must be a ChatEntry, since the
 * constructor casts it.
 */
package com.evralin.filetransfer;

import com.evralin.chat.persistent.ChatEntry;
import com.evralin.chat.persistent.ChatSession;
import com.evralin.chat.persistent.ChatSessionManager;
import com.evralin.chat.persistent.Conversation;
import com.evralin.chat.persistent.GroupProtocolListener;
import com.evralin.chat.persistent.PeerSequence;
import com.evralin.engine2.ApplicationContext;
import com.evralin.pool.ConnectionPool;
import com.evralin.network.message.CallEventMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.security.Hmac;
import com.evralin.utils.QnUuid;

public class MessageSession extends FileTransferHandler implements GroupProtocolListener {
	
	private ChatSessionManager sessionDelegate;
	
	public MessageSession(final ApplicationContext context, final Conversation session, String sessionId, final ConnectionPool settings) {
		super(context, session, sessionId, settings);

		// serverTimeOffset is set to the byte length of an HMAC output under
		// FileDownloadHandler.cipherMode; only the length of this digest is kept.
		serverTimeOffset = Hmac.create(FileDownloadHandler.cipherMode, new byte[32]).digest(new byte[0]).length;

		// The delegate gets this object as its listener and the inherited dispatcher as it stands
		// after the superclass constructor. A session that is not a ChatEntry fails here with
		// ClassCastException.
		sessionDelegate = new ChatSessionManager(this, (ChatEntry) session, dispatcher);
	}

	/**
	 * Delegators
	 */

	public int getSequence2() {	return dispatcher.getPriority(); }

	public void dispatchEntry(final ChatSession session) {
		sessionDelegate.deliverToAll(session);
	}

	public void sendStateChange(int target, QnUuid uuid, ChatSession session) {
		sessionDelegate.sendMessage(target, uuid, session);
	}

	public void applyParsed(CallEventMessage cem, PeerSequence source) throws MalformedMsisdnException {
		sessionDelegate.onMessage(cem, source);
	}

	/**
	 * Listener callbacks
	 */

	public void onParticipantLeft(ChatSession cs, Msisdn msisdn) {
		super.sendUpdate(cs, msisdn);
	}

	public void onSequenceReceived(CallEventMessage cem, PeerSequence peerSequence) throws MalformedMsisdnException {
		// super is needed here because this class's own applyParsed hands the message to
		// sessionDelegate. Calling it would send the message back to the delegate instead of to
		// FileTransferHandler's handling.
		super.applyParsed(cem, peerSequence);
	}

	public void onParticipantJoined(int code, QnUuid qnSession, ChatSession participants, Msisdn originator) {
		super.sendRequest(code, qnSession, participants, originator);
	}

	public void onLevelChanged(Msisdn destMsisdn, int i) {sessionDelegate.withdraw(destMsisdn,i);}

	public void onSettingsChanged(Msisdn destMsisdn, int i) { sessionDelegate.flushPending(destMsisdn,i); }

	public void onNicknameChanged(Msisdn destMsisdn, int i) { sessionDelegate.notifyPresence(destMsisdn,i); }

	public boolean isOpen() { return !isSuspended(); };
}
