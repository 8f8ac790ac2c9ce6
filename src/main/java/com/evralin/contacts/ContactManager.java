/*
 * Holds the in-memory contact table keyed by address and keeps it in step with storage, the
 * network and key agreement. onStart runs when the device-state listener sees a service state
 * message. It fetches the contact database, loads contacts (moving a legacy encrypted file into
 * the database when one exists) and registers the message handler on the connection. Changes are
 * staged on a ContactChanger created per operation and committed at the end, and listeners learn
 * of them through fired listing, update and removal events. Sync requests carry a request uuid
 * created in onSuspend and cleared in onReset, and contact book messages count only when they
 * carry that uuid.
 */
package com.evralin.contacts;

import com.evralin.engine2.ApplicationContext;
import com.evralin.engine2.ConnectionSecurity;
import com.evralin.core.commands.CommandDispatcher;
import com.evralin.connection.handlers.Credentials;
import com.evralin.keyagreement.KeyAgreementManager2;
import com.evralin.chat.persistent.ConversationCommands;
import com.evralin.chat.persistent.ConversationManager;
import com.evralin.keyexchange.SessionEventListener;
import com.evralin.session.UserSession;
import com.evralin.sync.StorageManager;
import com.evralin.d.callbacks.TimeoutManager;
import com.evralin.channelkeys.ProtoStreamUtil;
import com.evralin.channelkeys.StoreRegistry;
import com.evralin.data.messages.ContactField;
import com.evralin.data.messages.ContactFile;
import com.evralin.data.messages.ContactRecord;
import com.evralin.events.BaseConversation;
import com.evralin.events.Event;
import com.evralin.events.EventSource2;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.packet.SessionNotifyMessage;
import com.evralin.network.message.Endpoint2;
import com.evralin.phonebook.PhoneContact;
import com.evralin.recipient.EmailAddress;
import com.evralin.recipient.Identity;
import com.evralin.recipient.InvalidEmailException;
import com.evralin.recipient.InvalidMsisdnException;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.ObjectSet;
import com.evralin.utils.QnUuid;
import com.evralin.utils.datastorage.EncryptedFile;
import com.evralin.utils.datastorage.StreamHelper;
import com.evralin.utils.logger.Logger;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class ContactManager extends BaseConversation {

	/**
	 * Set by the message handler from a session-only message; getContact builds a contact for this
	 * number when the table has none.
	 */
	public Msisdn echoMsisdn;
	/**
	 * Keyed by contact address; the handler and notifier read and iterate it directly, and file
	 * loading clears and refills it in place, so the one table object is shared for the manager's
	 * lifetime.
	 */
	protected final Hashtable contacts = new Hashtable();
	/**
	 * Null until onSuspend; the sync and cancel calls send whatever it holds, and the handler
	 * compares incoming request uuids against it.
	 */
	protected QnUuid requestUuid = null;
	/**
	 * Contacts added while the connection is secure; refreshSecureContacts replays them and
	 * onSuspend empties the list.
	 */
	private Vector secureContacts = new Vector();
	protected ConnectionSecurity security;
	protected final EventSource2 eventSource;
	protected final Connection connection;
	protected ApplicationContext applicationContext;
	protected KeyAgreementManager2 keyAgreementManager;
	protected SessionEventListener keyExchange;
	protected ConversationManager conversationManager;
	protected UserSession userSession;
	protected StoreRegistry serviceRegistry;
	protected ContactNotifierBase contactNotifier;
	protected ContactMessageHandlerBase messageHandler;
	private static final Logger log = Logger.getClassLogger(ContactManager.class);
	private final ConversationCommands conversationCommands;
	protected StorageManager storageManager;
	protected final Credentials credentials;
	private final DeviceStateListener serviceListener;
	protected final CommandDispatcher commandDispatcher;
	protected ContactDatabase contactDatabase;
	protected TimeoutManager timeoutManager;

	static Logger getLogger() {
		return log;
	}

	/**
	 * Only wires collaborators from the context and subscribes the device-state listener to
	 * credentials. The message handler, notifier, key agreement manager, key exchange and
	 * conversation manager are not set here, and they must be assigned before the methods that use
	 * them run.
	 */
	public ContactManager(ApplicationContext applicationContext) {
		super();
		this.security = applicationContext.getConnectionSecurity();
		this.eventSource = applicationContext.getThread();
		this.connection = applicationContext.getNetwork().getConnection();
		this.applicationContext = applicationContext;
		this.userSession = applicationContext.getSessionManager();
		this.serviceRegistry = applicationContext.getServices();
		this.conversationCommands = new ConversationCommands();
		this.credentials = applicationContext.getCredentials();
		this.serviceListener = new DeviceStateListener(this, this.eventSource);
		this.credentials.addListener(this.serviceListener);
		this.commandDispatcher = applicationContext.getCache();
		this.timeoutManager = applicationContext.getTimeoutManager();
	}

	/**
	 * Undoes the constructor's credential subscription and onStart's session listener
	 * registration, then stops both listeners; it dereferences the message handler, so one must
	 * have been set.
	 */
	public void unregister() {
		this.credentials.removeListener(this.serviceListener);
		this.serviceListener.stop2();
		this.connection.removeSessionListener(this.messageHandler);
		this.messageHandler.stop2();
	}

	public void setConversationManager(ConversationManager manager) {
		this.conversationManager = manager;
		// The commands object is registered with the new manager; the legacy contact file is later
		// read through this manager's data storage.
		manager.dispatchTo(this.conversationCommands);
	}

	public void setKeyAgreementManager(KeyAgreementManager2 manager) {
		this.keyAgreementManager = manager;
	}

	public void setKeyExchange(SessionEventListener exchange) {
		this.keyExchange = exchange;
	}

	/**
	 * Skips the own number and any contact whose table entry deep-equals it, so an identical
	 * re-sent contact returns false and nothing is staged. Otherwise it records whether key id 1
	 * has a timestamp and stages the add on the caller's changer, which the caller must commit.
	 * While the connection is secure it also queues the contact for refreshSecureContacts.
	 */
	protected boolean addContactIfMissing(Contact contactToAdd, ContactChanger changer) {
		boolean added = false;
		if(!contactToAdd.getUserId().equals(this.getOwnMsisdn()) && !contactToAdd.deepEquals(this.contacts.get(contactToAdd.getAddress()))) {
			boolean hasKey = this.keyAgreementManager.getKeyTimestamp(new Recipient(contactToAdd.getUserId()), 1) != null;
			contactToAdd.setHasSmsKey(hasKey);
			changer.addContact(contactToAdd);
			if(this.security.isSecure()) {
				this.secureContacts.addElement(contactToAdd);
			}

			added = true;
		}

		return added;
	}

	/**
	 * Being offline also queues a localized message for the user, so callers need not show one of
	 * their own.
	 */
	protected boolean isOnline() {
		boolean online = true;
		if(this.credentials.isOffline()) {
			this.commandDispatcher.queueText(LocalizedStrings.getCannotPerformOperationWhileOffline());
			online = false;
		}

		return online;
	}

	/**
	 * Only key id 1 is handled, the same id this class uses everywhere for the has-SMS-key flag.
	 * The update event fires only when staging produced changes, and it fires before the changer
	 * is committed, which happens in every case.
	 */
	public void onKeyStatusChanged(Recipient recipient, int keyId) {
		if(keyId == 1) {
			Contact contact = this.getContact((Msisdn)recipient.getAddress());
			if(contact != null) {
				ContactChanger changer = ContactChanger.create(this);
				contact.setHasSmsKey(this.keyAgreementManager.getKeyTimestamp(new Recipient(contact.getUserId()), 1) != null);
				changer.addContact(contact);
				if(changer.hasChanges()) {
					this.notifyContactUpdated(contact);
				}

				changer.commit();
			}
		}

	}

	/**
	 * Fires a listing built from an enumeration of the live table's values together with its
	 * current size.
	 */
	public void notifyContactsChanged() {
		Hashtable contacts = this.getContacts();
		ContactsListed event = new ContactsListed(contacts.elements(), contacts.size());
		this.fire(event);
	}

	public void notifyContactUpdated(Contact contact) {
		ContactAddedOrUpdated event = new ContactAddedOrUpdated(contact);
		this.fire(event);
	}

	/**
	 * Table lookup first; for the echo number a fresh contact with the localized echo label is
	 * built on each call and never stored in the table.
	 */
	public Contact getContact(Msisdn msisdn) {
		Contact contact = (Contact)this.contacts.get(msisdn);
		if(contact == null && msisdn.equals(this.echoMsisdn)) {
			contact = new Contact(this.echoMsisdn, LocalizedStrings.getEchoCall(), "", "", 1);
		}

		return contact;
	}

	/**
	 * Never returns null: an unknown number yields a new contact built from it, and that contact
	 * is not added to the table.
	 */
	public Contact getContactOrNew(Msisdn msisdn) {
		Contact contact = this.getContact(msisdn);
		return contact == null?Contact.createWithIdentity(msisdn):contact;
	}

	/**
	 * The own number maps to the localized label for the user; other identities get their
	 * contact's label, or the identity's string form when the table has no contact for it.
	 */
	public String displayNameOf(Identity identity) {
		String name;
		if(this.getOwnMsisdn().equals(identity)) {
			name = LocalizedStrings.getMe();
		}
		else {
			Contact contact = (Contact)this.contacts.get(identity);
			name = contact != null?contact.getLabel():identity.toString();
		}

		return name;
	}

	/**
	 * The session's connection details serve as the user's own number.
	 */
	protected Msisdn getOwnMsisdn() {
		return this.userSession.getConnectionDetails();
	}

	public Hashtable getContacts() {
		return this.contacts;
	}

	@Override
	public Event getTarget() {
		return this.contactNotifier;
	}

	/**
	 * Returns true when the file exists and was read; if reading failed the table is cleared
	 * and false is returned.
	 */
	private boolean loadContactsFromFile() {
		// A missing file leaves the table untouched; the table is cleared only once the file is
		// known to exist.
		if(!this.conversationManager.getDataStorage().fileExists("contact.dat")) {
			return false;
		}
		else {
			this.contacts.clear();

			try {
				ContactFile contactFile = new ContactFile();
				EncryptedFile input = this.conversationManager.getDataStorage().openForRead("contact.dat");
				ProtoStreamUtil.readMessage(input, contactFile);
				input.close();

				// Records that fail isValid, or whose email or number does not parse, are logged
				// and skipped, and reading continues with the next record.
				for(int index = 0; index < contactFile.getContactCount(); ++index) {
					ContactRecord contactEntry = contactFile.getContact(index);
					if(!contactEntry.isValid()) {
						log.warn("Invalid contact found in file");
					}
					else {
						Identity identity;
						try {
							String email = contactEntry.getEmail();
							// An email identity wins when an email is present, with any number
							// attached to it; otherwise the number alone forms the identity. For
							// example, a set email with an empty number gives an email identity
							// with no number.
							if(email != null && email.length() > 0) {
								identity = EmailAddress.parse(email);
								String msisdn = contactEntry.getMsisdn();
								if(msisdn != null && msisdn.length() > 0) {
									identity.setMsisdn(Msisdn.parse(msisdn));
								}
							}
							else {
								identity = Msisdn.parse(contactEntry.getMsisdn());
							}
						}
						catch(InvalidMsisdnException e) {
							log.warn("Invalid contact found in file");
							continue;
						}
						catch(InvalidEmailException e) {
							log.warn("Invalid contact found in file");
							continue;
						}

						Contact contact = new Contact(identity, contactEntry.getName(), contactEntry.getFirstName(), contactEntry.getLastName(), 3);
						// Each flag is copied only when the record has it, so absent flags keep
						// the Contact constructor's defaults.
						if(contactEntry.hasHidden()) {
							contact.setHidden(contactEntry.isHidden());
						}

						if(contactEntry.hasSuspended()) {
							contact.setSuspended(contactEntry.isSuspended());
						}

						if(contactEntry.hasFavorite()) {
							contact.setFavorite(contactEntry.isFavorite());
						}

						if(contactEntry.hasBlocked()) {
							contact.setBlocked(contactEntry.isBlocked());
						}

						if(contactEntry.hasPendingConfirmation()) {
							contact.setPendingConfirmation(contactEntry.isPendingConfirmation());
						}

						// Phonebook fields are rebuilt into a table sized to the field count;
						// records without fields get no phonebook entry set here.
						if(contactEntry.getFieldCount() > 0) {
							Hashtable fields = new Hashtable(contactEntry.getFieldCount());

							for(int i = 0; i < contactEntry.getFieldCount(); ++i) {
								ContactField entry = contactEntry.getField(i);
								fields.put(entry.getKey(), entry.getValue());
							}

							contact.setPhonebookEntry(PhoneContact.ofTable(fields));
						}

						contact.setHasSmsKey(this.keyAgreementManager.getKeyTimestamp(new Recipient(contact.getUserId()), 1) != null);
						// A later record with the same address replaces an earlier one.
						this.contacts.put(contact.getAddress(), contact);
					}
				}
			}
			catch(IOException e) {
				// Any IOException throws away the partly loaded contacts; a file-not-found error
				// is not logged.
				if(!StreamHelper.getInstance().isFileNotFound(e)) {
					log.warn("Cannot read contacts file. " + e.getMessage());
				}

				this.contacts.clear();
				return false;
			}

			return true;
		}
	}

	/**
	 * Delete failures are ignored; the file then remains, and the next load reads it and saves its
	 * contacts again.
	 */
	private void deleteContactsFile() {
		try {
			this.conversationManager.getDataStorage().deleteFile("contact.dat");
		}
		catch(IOException e) {
			;
		}

	}

	public void loadContactStore() {
		// Contacts read from the old contact file are moved into the database.
		if(this.loadContactsFromFile()) {
			this.contactDatabase.saveContacts(this.contacts);
			this.deleteContactsFile();
		}
		else {
			// With no file, or an unreadable one, the database is handed the same table to fill.
			this.contactDatabase.loadContacts(this.contacts);
		}

		// Listeners are told in both branches, even when nothing was loaded.
		this.notifyContactsChanged();
	}

	/**
	 * Completes the pending request named by the reply-to endpoint, then returns the table's
	 * contact for the message's session number, or null when there is none.
	 */
	protected Contact findContactFromNotify(ContactChanger contactChanger, SessionNotifyMessage message) throws MalformedMsisdnException {
		this.completeRequest(message.getReplyTo());
		Msisdn msisdn = NetworkEvents.msisdnFromProtocol(message.getSession());
		Contact contactToRemove = null;
		if(this.contacts.containsKey(msisdn)) {
			contactToRemove = (Contact)this.contacts.get(msisdn);
		}

		return contactToRemove;
	}

	/**
	 * A null endpoint is ignored; otherwise the request with the matching uuid is removed from the
	 * timeout manager.
	 */
	protected void completeRequest(Endpoint2 endpoint) throws MalformedMsisdnException {
		if(endpoint != null) {
			this.timeoutManager.removeRequest(NetworkEvents.uuidFromProtocol(endpoint));
		}

	}

	/**
	 * Unlike completeRequest, this passes the endpoint itself to the timeout manager's result
	 * handling; the handler calls it for failure replies.
	 */
	protected void handleResult(Endpoint2 endpoint) throws MalformedMsisdnException {
		if(endpoint != null) {
			this.timeoutManager.handleResultUuid(endpoint);
		}

	}

	protected String nullToEmpty(String string) {
		return string == null?"":string;
	}

	public Msisdn getEchoMsisdn() {
		return this.echoMsisdn;
	}

	/**
	 * A number not in the table becomes a new contact, staged as added and marked favorite. In
	 * both cases the blocked flag is staged from suspended: true for a block confirmation and
	 * false for an unblock.
	 */
	protected Contact getOrCreateContact(Msisdn msisdn, ContactChanger contactChanger, boolean suspended) {
		Contact contact = this.getContact(msisdn);
		if(contact == null) {
			contact = Contact.createWithIdentity(msisdn);
			contactChanger.addContact(contact);
			contactChanger.setFavorite(contact, true);
		}

		contactChanger.setBlocked(contact, suspended);
		return contact;
	}

	/**
	 * The database must be fetched before loadContactStore uses it, and the handler is registered
	 * only after the table has been loaded.
	 */
	public void onStart() {
		StoreRegistry registry = this.serviceRegistry;
		this.contactDatabase = (ContactDatabase)registry.getStore(ContactDatabase.class);
		this.loadContactStore();
		this.connection.addSessionListener(this.messageHandler);
	}

	/**
	 * Drops the database reference; the next onStart fetches it again.
	 */
	public void onShutdown() {
		this.contactNotifier.stop2();
		this.contactDatabase = null;
	}

	/**
	 * Creates the uuid that later sync requests and contact book messages are matched against, and
	 * drops the queued secure contacts.
	 */
	public void onSuspend() {
		this.requestUuid = QnUuid.getInstance();
		this.secureContacts.removeAllElements();
	}

	/**
	 * Clears the uuid, so contact book messages stop matching until the next onSuspend; every
	 * last-seen time is reset to zero and listeners get a full listing.
	 */
	protected void onReset() {
		this.requestUuid = null;
		this.resetLastSeen();
	}

	private void resetLastSeen() {
		Enumeration allContacts = this.contacts.elements();

		while(allContacts.hasMoreElements()) {
			Contact contact = (Contact)allContacts.nextElement();
			contact.setLastSeen(0L, 0L);
		}

		this.notifyContactsChanged();
	}

	/**
	 * true requests sync with only the first flag set and flushes the connection at once; false
	 * sets the other three flags and does not flush. Both return the current uuid, which is null
	 * before any onSuspend.
	 */
	public QnUuid startOrStopSync(boolean b) {
		if(b) {
			this.connection.requestSync(true, false, false, false, this.requestUuid);
		}
		else {
			this.connection.requestSync(false, true, true, true, this.requestUuid);
		}

		if(b) {
			this.connection.flush();
		}

		return this.requestUuid;
	}

	/**
	 * Sends a sync request with only the last flag set, the same flag the stop branch sets.
	 */
	public QnUuid cancelRequests() {
		this.connection.requestSync(false, false, false, true, this.requestUuid);
		return this.requestUuid;
	}

	public void setStorageManager(StorageManager manager) {
		this.storageManager = manager;
	}

	/**
	 * Wraps one number in a set so single and bulk changes share onContactsChanged, which does
	 * nothing at this level.
	 */
	public void onContactChanged(Msisdn msisdn) {
		ObjectSet set = new ObjectSet();
		set.add(msisdn);
		this.onContactsChanged(set);
	}

	public void onContactsChanged(ObjectSet objectSet) {
	}

	public void onPause() {
	}

	/**
	 * The table is looked up by user id while it is filled by address, so the two must match for a
	 * contact to count as active.
	 */
	public boolean isActiveContact(Contact contact) {
		return this.contacts.containsKey(contact.getUserId()) && !contact.isSuspended();
	}

	/**
	 * Null gives null and the own number gives the localized label for the user; any other number
	 * gets the display name of its stored contact, or of a new contact built from it.
	 */
	public String displayName(Msisdn msisdn) {
		String name;
		if(msisdn == null) {
			name = null;
		}
		else if(this.userSession.getConnectionDetails().equals(msisdn)) {
			name = LocalizedStrings.getMe();
		}
		else {
			Contact contact = this.getContactOrNew(msisdn);
			name = contact.getDisplayName();
		}

		return name;
	}

	protected void notifyContactRemoved() {
		ContactRemoved event = new ContactRemoved();
		this.fire(event);
	}

	/**
	 * Called by the handler once a whole contact book has arrived; the buffer is cleared as soon
	 * as this returns, so implementations must copy anything they keep.
	 */
	protected abstract void onContactBookReceived(ContactBookBuffer buffer);

	/**
	 * Re-queues each secure contact with key agreement and starts a key exchange for it, in
	 * insertion order; the list is left intact.
	 */
	public void refreshSecureContacts() {
		for(int i = 0; i < this.secureContacts.size(); ++i) {
			Contact contact = (Contact)this.secureContacts.elementAt(i);
			this.keyAgreementManager.refreshPendingEntry(contact);
			this.keyExchange.dispatchExchange(contact);
		}

	}

	public ContactDatabase getContactDatabase() {
		return this.contactDatabase;
	}
}
