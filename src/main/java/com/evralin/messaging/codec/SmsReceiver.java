/*
 * Routes incoming SMS messages and keeps those it cannot deliver in an SmsStorage, which is loaded
 * at construction and saved by stop or saveState. Live messages arrive through SmsMessageHandler
 * once accept has registered it, and stored ones are replayed by reprocessStored; both paths end
 * in routeMessage. setAccount and setListener must run before sendEncoded and notifyPending, which
 * use those fields without a null check.
 */
package com.evralin.messaging.codec;

import com.evralin.chat.persistent.ConversationManager;
import com.evralin.chat.persistent.MessageStatus;
import com.evralin.connection.handlers.ConnectionManager;
import com.evralin.contacts.ContactManager;
import com.evralin.engine2.ApplicationContext;
import com.evralin.engine2.EngineCallbacks;
import com.evralin.core.commands.CommandDispatcher;
import com.evralin.events.EventSource;
import com.evralin.phonebook.PhonebookManager;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.sms.SmsSender;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.QnUuid;
import com.evralin.utils.logger.Logger;

import java.io.IOException;
import java.util.Enumeration;

/**
 * This class takes care of the incoming sms messages.
 * If the user is not logged in, it will store them to
 * a file and process them when the user logs in.
 */
public class SmsReceiver {
	private static final Logger log = Logger.getClassLogger(SmsReceiver.class);
	
	private ConversationManager account;		//holds some information about the user
	private EngineCallbacks listener;				//who gets notified about some events
	
	private SmsStorage store;					//object representing the persistent storage
	private SmsSender smsSender = SmsSender.create();
	private CommandDispatcher commandDispatcher;
	private boolean running;					//cleared once pending messages have been notified
	private SmsMessageHandler handler;
	private ConnectionManager connectionManager;

	public SmsReceiver(final ApplicationContext context) {
		handler = new SmsMessageHandler(this, context.getThread());
		this.connectionManager = context.getCredentials().getPushHandler();

		store = new SmsStorage();
		commandDispatcher = context.getCache();
		try {
			store.load();
		} catch (IOException ex) {
			// A load failure is reported as a queued localized text, and construction continues.
			commandDispatcher.queueText( LocalizedStrings.formatCannotAccessSmsFile(ex.getMessage()) );
		}

		running = true;		//signal the caller that notifyPending() has not been called yet
	}

	public void setAccount(final ConversationManager account) { this.account = account;	}

	public void sendEncoded(final Msisdn destMsisdn, final byte[] encoded, final QnUuid uuid) {
		String message = SmsCodec.encode(encoded);
		// The message is sent from the account's local number, so setAccount must have run first.
		smsSender.send(account.getLocalAddress(), destMsisdn, message, uuid);
	}

	/**
	 * Reprocess stored messages.
	 * @return number of messages that are left in the store after being processed.
	 */
	public int reprocessStored() {
		if (listener!=null)
			listener.onDisconnect();

		try {
			// A reset failure is reported, but the pending messages are still processed.
			store.reset();
		} catch (IOException ex) {
			commandDispatcher.queueText( LocalizedStrings.formatCannotAccessSmsFile(ex.getMessage()) );
			ex.printStackTrace();
		}

		// Each taken message is routed again, and routeMessage stores any it still cannot deliver.
		// The returned size is read only after all of them have been routed.
		for (Enumeration en=store.takePending().elements(); en.hasMoreElements();) {
			try {
				routeMessage((IncomingSms) en.nextElement());
			} catch (MalformedMsisdnException e) {
				// A malformed number skips only that message.
				log.warnException(e);
			}
		}
		
		return store.getPending().size();
	}

	public String store(final ContactManager contact) { return store.summarize(contact); }

	public void notifyPending() { // notify listener that messages are pending (only do it once)
		synchronized (this) {
			if (running) {
				// Only the first pending message whose kind is not DELIVERED, SENT or FAILED, and
				// that has a sender and text and passes isSecure, triggers onConnect.
				for (Enumeration en=store.getPending().elements(); en.hasMoreElements();) {
					IncomingSms sms = (IncomingSms)en.nextElement();
					if (sms.kind.equals(MessageStatus.DELIVERED) || sms.kind.equals(MessageStatus.SENT) || sms.kind.equals(MessageStatus.FAILED))
						continue;
					if (sms.sender==null) {log.error("Notify SMS with unknown sender"); continue;}
					if (sms.text==null)   {log.error("SMS text without text"); continue;}
					if (!SmsCodec.isSecure(sms.text)) continue;
					listener.onConnect();
					break;
				}
				// Cleared even when no message qualified, so only the first call scans;
				// resetPending clears the same flag under the same lock.
				running = false;
			}
		}
	}
	
	/**
	 * Clear the "running" flag, so that later calls to notifyPending() do nothing.
	 */
	public void resetPending() {
		synchronized (this) { running = false; }
	}

	// Entry point for SmsMessageHandler
	static void handleIncoming(final SmsReceiver receiver, final IncomingSms msg) throws MalformedMsisdnException {
		receiver.routeMessage(msg);
	}

	private void routeMessage(final IncomingSms msg) throws MalformedMsisdnException {
		Msisdn activeUser = null;
		if (account!=null) activeUser = account.getLocalAddress();

		// No account, or an account with no local address, counts as logged out. A secure message
		// is then stored and signalled, and a provisioning message goes to the ConnectionManager.
		// Any other message is kept only if its kind is not UNKNOWN, so plain messages of unknown
		// kind are dropped.
		if (activeUser==null) {
			if (SmsCodec.isSecure(msg.text)) {
				store.addMessage(msg);
				if (listener!=null)
					listener.onConnect();
			} else if (connectionManager != null && ConnectionManager.extractToken(msg.text) != null) {
				connectionManager.handleServerMessage(msg.text);
			} else if (!msg.kind.equals(MessageStatus.UNKNOWN)) {
				store.addMessage(msg);
			}
		} else {
			// When logged in, a non-secure message of UNKNOWN kind from a known sender is dropped
			// with a warning.
			if (msg.sender!=null && msg.kind==MessageStatus.UNKNOWN && !SmsCodec.isSecure(msg.text)) {
				log.warn("Ignoring received nonsecure SMS" + " from ?invalid? number: " + msg.sender.toString() + " - Provisioning SMS when logged in ?");
				return;
			}

			if (msg.sender != null) {
				// The sender is reformatted relative to the active user's number; if formatting
				// yields null, the original sender stays.
				String senderFormatted = PhonebookManager.create(activeUser.toString(), null).formatNumber(msg.sender.toString());
				if (senderFormatted != null)
					msg.sender = Msisdn.fromNullable(senderFormatted);
				else
					log.warn("Received SMS from ?invalid? number: " + msg.sender.toString());
			}

			// Messages the account does not accept are kept in the store.
			if (!account.handleIncomingSms(msg))
				store.addMessage(msg);
		}
	}
	
	public void accept( final EventSource source) { source.addListener(handler); }

	public void setListener(EngineCallbacks listener){this.listener=listener;}
	
	/**
	 * Save errors are only printed here, whereas stop reports them as a queued localized text.
	 */
	public void saveState() {
		try {
			store.takePending();
			store.save();
		} catch(IOException e) {e.printStackTrace();}
	}

	public void stop() {
		try {
			store.save();
		} catch (IOException ex) {
			commandDispatcher.queueText( LocalizedStrings.formatCannotAccessSmsFile(ex.getMessage()) );
		}
	}
}
