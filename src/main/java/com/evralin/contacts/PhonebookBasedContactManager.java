package com.evralin.contacts;

import com.evralin.engine2.ApplicationContext;
import com.evralin.chat.persistent.ChatEntryType;
import com.evralin.chat.persistent.SettingsProvider;
import com.evralin.connection.handlers.ChoiceItem;
import com.evralin.conversation.event.EventGroup;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.packet.SessionNotifyMessage;
import com.evralin.network.message.BlobItem;
import com.evralin.network.message.BlobList;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.LinkMessage;
import com.evralin.phonebook.PhoneContact;
import com.evralin.phonebook.PhonebookContacts;
import com.evralin.phonebook.PhonebookManager;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.recipient.Msisdn;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.Deadline;
import com.evralin.utils.ObjectSet;
import com.evralin.utils.QnUuid;
import com.evralin.utils.TaskTimer;
import com.evralin.utils.datastorage.QnSettingsData;
import com.evralin.utils.logger.Logger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A contact manager that keeps track of an older phonebook version and the user
 * contacts, and synchronizes them.
 */
public class PhonebookBasedContactManager extends ContactManager implements PhonebookLoadCallback
{
	/**
	 * Default delay before the next synchronization, in milliseconds.
	 */
	public static int DEFAULT_SYNC_INTERVAL = 24 * 60 * 60 * 1000;
	/**
	 * Retry delay in milliseconds: 10 * 60 * 1000 = 600,000 ms, ten minutes. Also used as the
	 * fallback backoff when the remaining backoff time is out of range.
	 */
	public static int RETRY_INTERVAL = 10 * 60 * 1000;

	private static final Logger LOG = Logger.getClassLogger(PhonebookBasedContactManager.class);

	// Package-level access for the sync runnable and the handlers.
	static void setRetryTask(PhonebookBasedContactManager manager, TaskTimer task) {
		manager.retryTask = task;
	}

	static void requestSync(PhonebookBasedContactManager manager, boolean closed, boolean initialized) {
		manager.enqueueRequest(closed, initialized);
	}

	static Deadline getSyncTimer(PhonebookBasedContactManager manager) {
		return manager.syncTimer;
	}

	static void handleExistenceResponse(PhonebookBasedContactManager manager, BlobList response) {
		manager.handleExistenceResponse(response);
	}

	private final int SYNC_TYPE_INCREMENTAL = 0;
	private final int SYNC_TYPE_FULL = 1;

	/** Settings provider of the application context. */
	private SettingsProvider account;

	/** The phonebook contacts used on last synchronization. */
	private PhonebookContacts lastSyncedPhonebook = new PhonebookContacts();

	/** The phonebook contacts loaded from the address book tables. */
	private PhonebookContacts pendingPhonebook = new PhonebookContacts();

	/** Address book access utility. */
	private PhonebookManager phonebookManager;

	/** Asynchronous phonebook loading handler. */
	private PhonebookManagerInterface phonebookSource;

	/** Queue of all pending contact synchronization requests. */
	private Vector pendingRequests = new Vector();

	/** Active synchronization request. */
	private ContactSyncState currentRequest = null;

	/** Timer started after a successful synchronization. */
	private Deadline syncTimer = null;

	/** Contact sync retry task. */
	private TaskTimer retryTask = null;

	/** Contact sync timer after a full resynchronization. */
	private Deadline backoffTimer = null;

	/** Whether the next phonebook load needs to refresh the contact fields. */
	private boolean needsPhonebookReload = false;

	/**
	 * Helper OS integration handler. See {@link bm}
	 * for more information.
	 */
	private bm osContactIntegration;

	/**
	 * True if resume processing is delayed until the phonebook has been
	 * loaded.
	 */
	private boolean pendingResume = false;

	/**
	 * Contacts to be brought up-to-date with the phonebook on the next
	 * opportunity.
	 */
	private ObjectSet pendingDirtyContacts = new ObjectSet();

	/** Ids of the add contact requests sent to the server and not answered yet. */
	private ObjectSet pendingUploads = new ObjectSet();

	/**
	 * True if a synchronization has completed since the backoff was last
	 * reset.
	 */
	private boolean syncedOnce = false;

	/** Async sync state tracker. */
	protected ContactSyncCounter syncStateTracker = new ContactSyncCounter(this);

	/**
	 * Creates a new contact manager that keeps track of the phonebook to
	 * synchronize as needed.
	 *
	 * @param context Application context.
	 */
	public PhonebookBasedContactManager(ApplicationContext context)
	{
		super(context);

		// Both handlers receive the scheduler created by the superclass, so super(context) has to
		// run first.
		messageHandler = new ContactResponseHandler(this, eventSource);
		account = context;
		contactNotifier = new ContactUploadHandler(this, eventSource);

		if (FeatureList.getInstance().getSync().isEnabled())
		{
			osContactIntegration = new bm(applicationContext, this, commandDispatcher, eventSource);
		}
	}

	/**
	 * Enqueues a new contact synchronization request in the asynchronous
	 * processing queue. Duplicate requests are ignored.
	 *
	 * @param closed The value the "closed" property of the request should have.
	 * @param initialized The value the "initialized" property of the request should have.
	 */
	private void enqueueRequest(boolean closed, boolean initialized)
	{
		// Check for duplicates.
		ContactSyncState request = findRequestByType(SYNC_TYPE_INCREMENTAL);
		if (request != null)
		{
			// Nothing is running, so the queued duplicate is started now. If the new request is
			// closed, the closed flag is carried over to it.
			if (currentRequest == null)
			{
				if (closed)
				{
					request.closed = true;
				}
				startNextRequest();
			}
			else if (initialized)
			{
				commandDispatcher.queueText(LocalizedStrings.getAlreadySynchronizing());
			}

			return;
		}

		request = new ContactSyncState(this, this, contactDatabase);
		request.initialized = initialized;
		// New requests start with loading set, so startNextRequest fetches the phonebook before
		// performing them.
		request.loading = true;
		request.closed = closed;

		// Enqueue the request and try to start it.
		pendingRequests.addElement(request);
		startNextRequest();
	}

	/**
	 * Finds the running or queued request of the given type.
	 *
	 * @param type Type of request to look for.
	 */
	private ContactSyncState findRequestByType(int type)
	{
		ContactSyncState request;

		// The running request is checked before the queue, so the active request is returned
		// first.
		if ((currentRequest != null) && (currentRequest.version == type))
		{
			return currentRequest;
		}

		for (Enumeration e = pendingRequests.elements(); e.hasMoreElements(); )
		{
			request = (ContactSyncState)e.nextElement();

			if (request.version == type)
			{
				return request;
			}
		}

		return null;
	}

	/**
	 * Loads the phonebook contacts for processing in the next batch of updates.
	 *
	 * @param newRequest True if this is the first time these contacts are
	 * loaded for the current request.
	 * @return True if the cached phonebook contacts were applied.
	 */

	private boolean loadCachedContacts(boolean newRequest)
	{
		// The cached phonebook is used only while it is unexpired and not empty. An empty
		// phonebook always triggers a load, so resetting pendingPhonebook to a new instance forces
		// a reload.
		if ((pendingPhonebook.hasExpired() == false) && (pendingPhonebook.getSize() != 0))
		{
			applyPhonebookChanges();
			return true;
		}

		// Only one load runs at a time. While a load is in progress, the later caller relies on
		// the onPhonebookLoaded callback of the running load.
		if (phonebookSource.isLoading() == false)
		{
			// The tracker is started only for loads tied to a new request, matching the finish()
			// in onPhonebookLoaded.
			if (newRequest)
				syncStateTracker.start();
			phonebookSource.load(this, newRequest);
		}

		// False means the caller must wait for onPhonebookLoaded before continuing the request.
		return false;
	}

	/**
	 * Applies pending changes in the phonebook - reloading it if necessary and
	 * refreshing all contact fields accordingly.
	 */
	private void applyPhonebookChanges()
	{
		// Restarting the expiry here makes a freshly applied phonebook count as valid for the
		// cache checks in loadCachedContacts.
		pendingPhonebook.restart();

		if (needsPhonebookReload)
		{
			// After a reload, the cached phonebook stays valid for 60000 ms, one minute.
			pendingPhonebook.setDuration(60000);
			updateContactFields();
			needsPhonebookReload = false;
		}

		Msisdn userName = getOwnMsisdn();

		// We need to process the user's contact first.
		Hashtable userContact = pendingPhonebook.getContactsFor(userName);

		if (userContact != null)
		{
			Enumeration e = userContact.elements();

			while (e.hasMoreElements())
			{
				PhoneContact contact = (PhoneContact)e.nextElement();

				if (contact != null)
				{
					phonebookManager.refresh();
					phonebookManager.removeContact(contact);
					phonebookManager.reset();
				}

				pendingPhonebook.removeNumber(userName);
			}
		}

		// Inform about OS integration errors, if necessary.
		warnOsIntegrationError();

		fire(new PhonebookContactLinked(pendingPhonebook));
	}

	/**
	 * Called by the phonebook handler when phonebook data is received and
	 * requires processing.
	 *
	 * @param phonebook The phonebook that was loaded.
	 * @param newRequest True if the load request was generated by a
	 * client-initiated sync request.
	 */
	@Override
	public void onPhonebookLoaded(PhonebookContacts phonebook, boolean newRequest)
	{
		// The loaded phonebook replaces the pending one before any request logic reads it.
		pendingPhonebook = phonebook;
		applyPhonebookChanges();

		// Sync work continues only while logged in with a session. Otherwise the phonebook is only
		// applied, and the request continues later.
		if (credentials.isRemotelyLoggedIn() && (requestUuid != null))
		{
			// A resume that was deferred while loading takes priority over the current or next
			// request.
			if (pendingResume)
			{
				pendingResume = false;
				resumeSync();
			}
			else if (currentRequest != null)
			{
				performRequest();
			}
			else
			{
				startNextRequest();
			}
		}

		if (newRequest)
		{
			syncStateTracker.finish();
		}
	}

	/**
	 * Warns the user if the phonebook integration technique being used may be
	 * causing problems in the synchronization of contact information - though
	 * the synchronization may continue working normally.
	 */
	private void warnOsIntegrationError()
	{
		if (phonebookManager.isActive() == false)
		{
			QnSettingsData token = QnSettingsData.getInstance(
				"PhonebookIntegration.pref");

			try
			{
				// The dialog is shown until the user ticks the "do not show again" option, which
				// the handler stores in this settings file.
				if (token.resolvePath("hidePhonebookOsIntegrationError") == null)
				{
					OsIntegrationErrorHandler handler = new OsIntegrationErrorHandler(
						this, token);

					commandDispatcher.sendRequestWithHandler(
						LocalizedStrings.getPhonebookAccountCreationFailedTitle(),
						LocalizedStrings.getPhonebookAccountCreationFailedMessage(),
						LocalizedStrings.getClose(),
						null,
						new ChoiceItem(
							LocalizedStrings.getDoNotShowThisAgain(),
							false), handler);
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Updates phonebook-dependent contact fields (name and identifying phone
	 * contact) with the latest phonebook data.
	 */
	void updateContactFields()
	{
		ContactChanger hashSession = ContactChanger.create(this);
		Enumeration contacts = this.contacts.elements();

		while (contacts.hasMoreElements())
		{
			Contact contact = (Contact)contacts.nextElement();

			Msisdn userName = contact.getUserId();
			PhoneContact oldDisplayContact = contact.getPhonebookEntry();
			// The previous display entry is passed in, so the lookup can prefer keeping it when
			// the number has several phonebook entries.
			PhoneContact newDisplayContact = pendingPhonebook.findContact(userName,
				oldDisplayContact);

			// A null new display contact should not result in any change.
			if (newDisplayContact == null)
			{
				continue;
			}

			String newContactName = newDisplayContact.getName();

			hashSession.setDisplayName(contact, newContactName);
			hashSession.setPhonebookEntry(contact, newDisplayContact);
		}

		if (hashSession.hasChanges())
		{
			notifyContactsChanged();
		}

		// Changes are committed after the listeners have been notified.
		hashSession.commit();
	}

	/**
	 * Processes all queued contact changes for the current request and adds the
	 * appropriate queue messages.
	 */
	protected void processContactChanges()
	{
		// Add the participants of the stored conversations with chat entries, and of the groups (a
		// group's summary lists its members even before a message), to the updates.
		addServerContacts(storageManager.getOrCreateHandle(null,
				new ChatEntryType[] {ChatEntryType.MESSAGE, ChatEntryType.READ, ChatEntryType.RECEIVED}).findAll());

		// Unlink calls are batched between beginUpdate and endUpdate.
		phonebookManager.refresh();

		// Removals are deferred to prevent concurrent modification of the
		// contact list while iterating.

		Vector missingContacts = new Vector();

		Enumeration contacts = this.contacts.elements();
		boolean contactRemoved = false;

		while (contacts.hasMoreElements())
		{
			Contact contact = (Contact)contacts.nextElement();

			// Contact is in the phonebook or a forum participant.
			if ((pendingPhonebook.hasNumber(contact.getUserId()) == true) ||
			(contact.isForumParticipant() == true))
			{
				continue;
			}

			Msisdn userName = contact.getUserId();

			// A contact that is gone from the phonebook but still has chats is kept, with its
			// number as the name and no phonebook entry. Any other contact is removed after the
			// loop.
			if (currentRequest.updates.contains(userName))
			{
				contactRemoved |= (currentRequest.hashSession.setDisplayName(contact, userName.toString()) |
					currentRequest.hashSession.setPhonebookEntry(contact, null));
			}
			else
			{
				missingContacts.addElement(contact);
			}

			PhoneContact phoneContact = contact.getPhonebookEntry();

			if (phoneContact != null)
			{
				phonebookManager.removeContact(phoneContact);
			}
		}

		phonebookManager.reset();

		// Removals are applied here, after iteration over contactTable has finished.
		Enumeration skipped = missingContacts.elements();

		while (skipped.hasMoreElements())
		{
			Contact contact = (Contact)skipped.nextElement();

			currentRequest.hashSession.removeContact(contact);
			contactRemoved = true;
		}

		if (contactRemoved)
		{
			notifyContactsChanged();
		}

		// Queue updates.
		queueContactUpdates();
	}

	/**
	 * Processes all requested contacts and adds them to the set of contacts
	 * to be updated on this sync request.
	 *
	 * @param contacts List of chat sessions whose participants are to be
	 * updated.
	 */
	private void addServerContacts(Vector contacts)
	{
		if (contacts != null)
		{
			Enumeration addedContacts = contacts.elements();

			while (addedContacts.hasMoreElements())
			{
				Msisdn[] toUpdate = ((EventGroup)addedContacts.nextElement()).getParticipants();

				for (int i = 0; i < toUpdate.length; ++i)
				{
					Msisdn msisdn = toUpdate[i];
					Contact local = getContact(msisdn);

					if (local != null)
					{
						if (local.isForumParticipant())
						{
							continue;
						}
					}

					currentRequest.updates.add(msisdn);

					// Add a stub entry for numbers unknown to both phonebooks.
					if ((currentRequest.containsMsisdn(msisdn) == false) &&
					(pendingPhonebook.hasNumber(msisdn) == false))
					{
						PhoneContact stub = new PhoneContact(null);
						stub.setMsisdn(msisdn.toString());
						stub.setName(msisdn.toString());

						currentRequest.addContact(stub);
					}
				}
			}
		}
	}

	/**
	 * Starts the contact manager and loads the phonebook.
	 */
	@Override
	public void onStart()
	{
		super.onStart();

		// The phonebook manager is created only once. A manager set through setPhonebookManager is
		// kept.
		if (phonebookManager == null)
		{
			phonebookManager = PhonebookManager.create(getOwnMsisdn().toString(), account.getSettings());
			phonebookSource = new AsyncPhonebookManager(phonebookManager, eventSource);
		}

		// The first phonebook application after a start refreshes all contact fields.
		needsPhonebookReload = true;

		// A start counts as a new request only when no uploads are pending and no backoff is
		// running.
		loadCachedContacts(isReadyForFullSync());
	}

	/**
	 * Resumes the contact manager.
	 */
	public void onResume()
	{

		if (phonebookSource != null)
		{
			// While a load is running, resuming is deferred to onPhonebookLoaded.
			pendingResume = phonebookSource.isLoading();
		}

		if (pendingResume == false)
		{
			resumeSync();
		}
	}

	/**
	 * Starts the next pending synchronization request.
	 */
	private void startNextRequest()
	{
		// Only one request runs at a time. A request also needs a login and no phonebook load in
		// progress, and a finished load calls this again.
		if ((currentRequest != null) || (pendingRequests.size() == 0) ||
		(credentials.isRemotelyLoggedIn() == false) || phonebookSource.isLoading())
		{
			return;
		}

		currentRequest = (ContactSyncState)pendingRequests.elementAt(0);
		pendingRequests.removeElementAt(0);

		if (currentRequest.loading)
		{
			// Discarding the pending phonebook makes loadCachedContacts fetch a fresh one.
			pendingPhonebook = new PhonebookContacts();

			if (loadCachedContacts(currentRequest.closed &&
			currentRequest.initialized) == false)
			{
				// If no contacts have been loaded, wait for the handler -
				// otherwise, perform the request now.
				return;
			}
		}

		performRequest();
	}

	/**
	 * Requests a synchronization again once the timer of the last successful one has run out.
	 */
	private void resumeSync()
	{
		if ((syncTimer == null) || syncTimer.hasExpired())
		{
			enqueueRequest(false, false);
		}
	}

	ObjectSet getPendingUploads()
	{
		return pendingUploads;
	}

	/**
	 * Sends an add contact request for the contact to the server; its id stays pending until the
	 * answer arrives.
	 */
	private void markForUpload(Contact contact)
	{
		QnUuid id = QnUuid.getInstance();
		pendingUploads.add(id);
		connection.addContact(NetworkEvents.msisdnToProtocol(contact.getUserId()), id);
	}

	/**
	 * Returns true if no uploads are pending and no backoff timer is running.
	 */
	private boolean isReadyForFullSync()
	{
		return ((getPendingUploads().size() == 0) && (backoffTimer == null));
	}

	/**
	 * Performs the current synchronization request.
	 */
	private void performRequest()
	{
		// Saving is false while uploads are pending or a backoff runs. In that state,
		// onContactUpdated and onContactBookReceived treat contacts as new.
		currentRequest.saving = isReadyForFullSync();

		// A missing or expired backoff timer closes the request.
		if ((backoffTimer == null) || (backoffTimer.hasExpired() == true))
		{
			currentRequest.closed = true;
		}

		if (currentRequest.closed == true)
		{
			// Clearing the last synced phonebook makes every current entry count as an addition,
			// so a closed request resends everything.
			lastSyncedPhonebook = new PhonebookContacts();
		}

		if (currentRequest.version == SYNC_TYPE_FULL)
		{
			mergeRequestPhonebook();
		}

		updateContactFields();
		processContactChanges();
	}

	/**
	 * Rebuilds the pending phonebook for a full sync request from the last
	 * synchronized phonebook, skipping the numbers added by the request and
	 * adding the entries deleted by it.
	 */
	private void mergeRequestPhonebook()
	{
		pendingPhonebook = new PhonebookContacts();

		// The phonebook is rebuilt from the last synced one, minus the numbers the request added
		// and plus the entries it deleted.
		for (Enumeration e = lastSyncedPhonebook.getNumbers(); e.hasMoreElements(); )
		{
			Msisdn msisdn = (Msisdn)e.nextElement();

			if ((currentRequest.added != null) &&
			(currentRequest.added.contains(msisdn)))
			{
				continue;
			}

			Hashtable contacts = lastSyncedPhonebook.getContactsFor(msisdn);

			for (Enumeration e2 = contacts.elements(); e2.hasMoreElements(); )
			{
				pendingPhonebook.add((PhoneContact)e2.nextElement());
			}
		}

		// added and deleted are cleared after the merge, so they are applied once per request.
		currentRequest.added = null;

		for (Enumeration e = currentRequest.deleted.elements();
			e.hasMoreElements(); )
		{
			PhoneContact contact = (PhoneContact)e.nextElement();
			pendingPhonebook.add(contact);
			currentRequest.addContact(contact);
		}

		currentRequest.deleted = null;
	}

	/**
	 * Clears all in-memory data.
	 */
	@Override
	protected void onReset()
	{
		super.onReset();

		// currentRequest is cleared before the queue, so a later startNextRequest does not resume
		// a discarded request.
		currentRequest = null;

		syncStateTracker.reset();
		pendingRequests.removeAllElements();
		cancelRetry();
	}

	/**
	 * Stops synchronization and the phonebook source.
	 */
	@Override
	public void onShutdown()
	{
		// After a stop, the next sync diffs against an empty phonebook and does not report
		// "nothing to synchronize".
		syncedOnce = false;
		lastSyncedPhonebook = new PhonebookContacts();

		if (osContactIntegration != null)
		{
			osContactIntegration.cancelTimer();
		}

		super.onShutdown();

		if (phonebookSource != null)
		{
			phonebookSource.terminate();
		}
	}

	/**
	 * Queues the phonebook additions and removals for the current request and
	 * starts the existence checks with the server.
	 */
	public void queueContactUpdates()
	{
		// Full requests already received their contacts from mergeRequestPhonebook, so only
		// removals are computed for them.
		if (currentRequest.version != SYNC_TYPE_FULL)
		{
			Enumeration news = pendingPhonebook.getNumbers();

			while (news.hasMoreElements())
			{
				Msisdn msisdn = (Msisdn)news.nextElement();

				PhoneContact newContact = pendingPhonebook.getContact(msisdn);

				// Additions are numbers present now but not at the last sync. For example, with
				// last {A,B} and now {B,C}, C is added here and A is added as a removal below.
				if (lastSyncedPhonebook.hasNumber(msisdn) == false)
				{
					currentRequest.addContact(newContact);
				}
			}

			// Add contacts that don't exist in the phonebook.
			Enumeration contacts = this.contacts.elements();

			while (contacts.hasMoreElements())
			{
				Contact contact = (Contact)contacts.nextElement();
				Msisdn userName = contact.getUserId();

				// Msisdn is currently in phonebook database, no update needed.
				// Forum contacts are never processed.
				if ((pendingPhonebook.hasNumber(userName) == true) ||
					(contact.isForumParticipant() == true))
				{
					continue;
				}

				PhoneContact stub = new PhoneContact(null);
				stub.setMsisdn(userName.toString());
				stub.setName(userName.toString());

				currentRequest.addContact(stub);
			}
		}

		Enumeration removals = lastSyncedPhonebook.getNumbers();

		while (removals.hasMoreElements())
		{
			Msisdn msisdn = (Msisdn)removals.nextElement();

			PhoneContact removedContact = lastSyncedPhonebook.getContact(
				msisdn);

			if (pendingPhonebook.hasNumber(msisdn) == false)
			{
				currentRequest.addContact(removedContact);
			}
		}

		// When there is nothing to query, the request finishes at once as a success. The "nothing
		// to synchronize" message appears only after an earlier sync, when no contact changed.
		if (currentRequest.byKey.size() == 0)
		{
			String response = null;

			if ((currentRequest.dirty == false) && (syncedOnce == true))
			{
				response = LocalizedStrings.getNothingToSynchronize();
			}

			finishRequest(response, true);
			fire(new ContactsCleared());
		}
		else
		{
			syncStateTracker.start();

			// Every contact starts as pending. Contacts still pending after the last response are
			// the ones the server did not confirm.
			for (Enumeration e = this.contacts.elements(); e.hasMoreElements(); )
			{
				Contact contact = (Contact)e.nextElement();
				currentRequest.pending.put(contact.getUserId(), contact);
			}

			// The shared iterator carries position across batches. Each response sends the next
			// batch until it is exhausted.
			currentRequest.iterator = currentRequest.byKey.elements();
			sendExistenceBatch();
		}
	}

	/**
	 * Sends one batch of contact existence queries.
	 */
	private void sendExistenceBatch()
	{
		BlobList existenceList = new BlobList();

		// At most 100 keys are sent per batch. For example, 250 keys go out as 100, 100 and 50.
		while ((currentRequest.iterator.hasMoreElements() == true) &&
		(existenceList.size() < 100))
		{
			ContactHashKeys keys = (ContactHashKeys)currentRequest.iterator.nextElement();
			BlobItem entry = new BlobItem();
			byte[] blocks = keys.getShortKey();
			entry.setData(blocks);
			existenceList.addItem(entry);
		}

		connection.sendExistenceQuery(existenceList, requestUuid);
	}

	/**
	 * Handles a contact existence response.
	 *
	 * @param response The contact existence information received from the
	 * server.
	 */
	private void handleExistenceResponse(BlobList response)
	{
		// A response that arrives after a reset or logout is ignored.
		if ((currentRequest == null) || (currentRequest.byKey == null))
		{
			LOG.warn(
				"Received contact existence response from server, but logged out");

			return;
		}

		boolean changed = false;

		phonebookManager.refresh();

		for (Enumeration e = response.getItems().elements(); e.hasMoreElements(); )
		{
			BlobItem data = (BlobItem)e.nextElement();
			byte[] blocks = data.getData();
			// Keys are matched as strings built from the returned bytes with ISO-8859-1, the same
			// form used as byKey keys.
			String blockData = new String(blocks, StandardCharsets.ISO_8859_1);

			if (currentRequest.byKey.containsKey(blockData))
			{
				ContactHashKeys keys = (ContactHashKeys)currentRequest.byKey.get(
						blockData);
				PhoneContact contact = keys.getPhonebookEntry();
				Msisdn msisdn = contact.getNumber();

				// Matches for numbers that are neither in the phonebook nor in the chat updates
				// are skipped.
				if ((pendingPhonebook.hasNumber(msisdn) == false) &&
				(currentRequest.updates.contains(msisdn) == false))
				{
					continue;
				}

				changed |= syncContactFromPhonebook(msisdn, contact, currentRequest.hashSession);
				currentRequest.removed.put(msisdn, keys);
				currentRequest.pending.remove(msisdn);
			}
		}

		// More batches remain: the update is closed and the next batch is sent. The final
		// processing below runs only after the last response.
		if (currentRequest.iterator.hasMoreElements() == true)
		{
			if (changed)
			{
				notifyContactsChanged();
			}

			phonebookManager.reset();
			sendExistenceBatch();
			return;
		}

		for (Enumeration e = currentRequest.pending.elements(); e.hasMoreElements(); )
		{
			Contact contact = (Contact)e.nextElement();

			// Contacts the request queried that the server did not confirm are unlinked. Unless
			// they have chats, they are removed.
			if (currentRequest.byMsisdn.containsKey(contact.getUserId()) == true)
			{
				if (contact.getPhonebookEntry() != null)
				{
					phonebookManager.removeContact(
						contact.getPhonebookEntry());
				}

				if (currentRequest.updates.contains(contact.getUserId()) ==
				false)
				{
					if (contact.isSuspended() == false)
					{
						currentRequest.hashSession.setFavorite(contact, true);
					}

					currentRequest.hashSession.removeContact(contact);
					changed = true;
				}
			}
		}

		for (Enumeration e = currentRequest.updates.elements();
			e.hasMoreElements();)
		{
			Msisdn msisdn = (Msisdn)e.nextElement();

			Contact contact = getContact(msisdn);

			// Chat participants without a local contact get a hidden contact, so their
			// conversations keep a name.
			if (contact == null)
			{
				Contact stub = new Contact(msisdn);
				stub.setHidden(true);

				PhoneContact displayContact = pendingPhonebook.getContact(msisdn);

				if (displayContact != null)
				{
					stub.setDisplayName(displayContact.getName());
				}
				else
				{
					stub.setDisplayName(msisdn.toString());
				}

				stub.setPhonebookEntry(displayContact);

				changed |= addContactIfMissing(stub, currentRequest.hashSession);
			}
			else
			{
				boolean hidden = !contact.hasPhonebookEntry();

				changed |= currentRequest.hashSession.setHidden(contact, hidden);
			}
		}

		for (Enumeration e = this.contacts.elements(); e.hasMoreElements(); )
		{
			Contact contact = (Contact)e.nextElement();

			// Among queried contacts, favorite means not confirmed by the server, and confirmed
			// contacts are cleared.
			if (currentRequest.byMsisdn.containsKey(contact.getUserId()))
			{
				boolean favorite = false;

				if (currentRequest.removed.containsKey(contact.getUserId()) == false)
				{
					favorite = true;
				}

				changed |= currentRequest.hashSession.setFavorite(contact, favorite);
			}
		}

		phonebookManager.reset();

		if (changed)
		{
			notifyContactsChanged();
		}

		finishRequest(null, true);

		fire(new ContactsCleared());

		syncedOnce = true;
	}

	/**
	 * Handles the processing of asynchronous operations necessary for
	 * synchronization.
	 *
	 * @param requestResponse The response received from the server.
	 * @exception MalformedMsisdnException Thrown when malformed MSISDNs
	 * are used as unique identifiers.
	 */
	@Override
	protected void completeRequest(Endpoint2 requestResponse)
		throws MalformedMsisdnException
	{
		super.completeRequest(requestResponse);

		if (requestResponse == null)
		{
			return;
		}

		QnUuid ID = NetworkEvents.uuidFromProtocol(
			requestResponse);

		pendingUploads.remove(ID);
		onRequestEnded(ID, true);
	}

	/**
	 * Handles the processing of asynchronous operations necessary for
	 * synchronization requests that encounter failures.
	 *
	 * @param requestError The error received along with the server request.
	 * @exception MalformedMsisdnException Thrown when malformed MSISDNs
	 * are used as unique identifiers.
	 */
	@Override
	protected void handleResult(Endpoint2 requestError)
		throws MalformedMsisdnException
	{
		super.handleResult(requestError);

		if (requestError == null)
		{
			return;
		}

		QnUuid ID = NetworkEvents.uuidFromProtocol(
			requestError);

		pendingUploads.remove(ID);
		onRequestEnded(ID, false);
	}

	/**
	 * Handles the end of a request to the server.
	 *
	 * @param ID Identifier of the request.
	 * @param success True if the request was successful.
	 */
	private void onRequestEnded(QnUuid ID, boolean success)
	{
		if ((ID == null) || (currentRequest == null))
		{
			return;
		}

		// Each server request ID is removed from the request's outstanding set. A success with
		// others still outstanding waits for them.
		if (currentRequest.changed.removeElement(ID) == false)
		{

			LOG.warn(
				"Unexpected request ended in PhonebookBasedContactManager " +
				"Uuid:" + ID.toString());
		}
		else if ((currentRequest.changed.isEmpty() == false) && (success == true))
		{
			;
		}
		else
		{
			// Any failure ends the whole request at once, even if other IDs are still outstanding.
			if (success == false)
			{
				LOG.warn(
					"Asynchronous PhonebookBasedContactManager failed, " +
					"Uuid: " + ID.toString());

				LOG.warn(
					"Pedning async list empty: " +
					(currentRequest.changed.isEmpty() ? "true" : "false"));
			}

			fire(new ContactsCleared());
			finishRequest(success
				? LocalizedStrings.getContactsSynchronized()
				: LocalizedStrings.getErrorSynchronizing(),
				success);
		}
	}

	/**
	 * Applies the changes received from the server contact list.
	 *
	 * @param response The response with the list of contact identifiers to be
	 * synchronized.
	 */
	@Override
	protected void onContactBookReceived(ContactBookBuffer response)
	{
		ObjectSet contacts = new ObjectSet();

		// Only a user-initiated running request makes the follow-up request user-initiated.
		boolean newRequest = (currentRequest == null) ?
			false : currentRequest.initialized;

		ContactChanger hashSession;

		// Perform changes now, if we're not running a request currently.
		if (currentRequest == null)
		{
			hashSession = ContactChanger.create(this);
		}
		else
		{
			hashSession = currentRequest.hashSession;
		}

		boolean changed = false;

		// Apply the blocked state and add contacts unknown locally.
		for (int e = 0; e < response.getChunks().size(); ++e)
		{
			LinkMessage link = (LinkMessage)response.getChunks().elementAt(e);

			for (int f = 0; f < link.getHead().size(); ++f)
			{
				Contact rxContact;

				try
				{
					rxContact = new Contact(link.getHead().getRecord(f));
				}
				catch (MalformedMsisdnException ignored)
				{
					ignored.printStackTrace();
					continue;
				}

				Contact localContact = (Contact)this.contacts.get(
					rxContact.getUserId());

				// If contact is locally available, only its blocked state is
				// updated.
				if (localContact != null)
				{
					boolean blocked = rxContact.isBlocked();

					if (blocked)
					{
						// Every number the server reports as blocked is collected, so contacts
						// missing from the list can be unblocked below.
						contacts.add(localContact.getUserId());
					}

					if (localContact.isBlocked() != blocked)
					{
						hashSession.setBlocked(localContact, blocked);
						changed = true;
					}
				}
				else if ((currentRequest != null) && (currentRequest.saving == false))
				{
					PhoneContact displayContact = pendingPhonebook.getContact(
						rxContact.getUserId());

					// Without a phonebook entry, the MSISDN is used as the
					// display name.
					if (displayContact != null)
					{
						rxContact.setDisplayName(displayContact.getName());
						rxContact.setPhonebookEntry(displayContact);
					}
					else
					{
						rxContact.setDisplayName(
							rxContact.getUserId().toString());
					}

					// The contact is suspended when it is in the phonebook but was not confirmed
					// by the existence check.
					rxContact.setSuspended(
						currentRequest.removed.containsKey(
							rxContact.getUserId()) == false &&
							pendingPhonebook.hasNumber(rxContact.getUserId()));

					hashSession.addContact(rxContact);
					changed = true;
				}
			}
		}

		for (Enumeration e = this.contacts.elements(); e.hasMoreElements(); )
		{
			Contact contact = (Contact)e.nextElement();

			if ((contact.isBlocked() == true) && (contacts.contains(contact.getUserId()) == false))
			{
				changed |= hashSession.setBlocked(contact, false);
			}
		}

		if (changed)
		{
			notifyContactsChanged();
		}

		// Every server contact list queues a follow-up request, which is not marked as loading, so
		// it reuses the pending phonebook.
		ContactSyncState request = new ContactSyncState(this, this, contactDatabase);
		request.initialized = newRequest;

		pendingRequests.addElement(request);
		startNextRequest();
	}

	/**
	 * Sets the asynchronous phonebook manager to be used to access the handset
	 * address book.
	 *
	 * @param phonebookManager The phonebook manager instance.
	 */
	public void setPhonebookManager(PhonebookManager phonebookManager)
	{
		configurePhonebookManager(phonebookManager, true);
	}

	public void configurePhonebookManager(PhonebookManager phonebookManager,
		boolean asynchronous)
	{
		this.phonebookManager = phonebookManager;

		// Passing null clears the source as well. Later calls that use phonebookSource then need a
		// manager set again.
		if (phonebookManager == null)
		{
			phonebookSource = null;
		}
		else if (asynchronous)
		{
			phonebookSource = new AsyncPhonebookManager(phonebookManager, eventSource);
		}
		else
		{
			phonebookSource = new PhonebookRequestHandler(phonebookManager, eventSource);
		}
	}

	// Pending changes transaction handling methods.

	/**
	 * Indicates that the given contacts need to be brought up-to-date with the
	 * phonebook contents on the next opportunity.
	 *
	 * @param msisdns The contacts' msisdns.
	 */
	@Override
	public void onContactsChanged(ObjectSet msisdns)
	{
		for (Enumeration e = msisdns.elements(); e.hasMoreElements(); )
		{
			Msisdn msisdn = (Msisdn)e.nextElement();
			pendingDirtyContacts.add(msisdn);
		}

		flushDirtyContacts();
	}

	/**
	 * Brings all contacts in the synchronization set up-to-date with the
	 * phonebook.
	 */
	public void flushDirtyContacts()
	{
		// Flushing waits for a finished load and no running request. finishRequest and
		// onPhonebookLoaded paths call it again.
		if ((phonebookSource.isLoading()) || (currentRequest != null) || (pendingDirtyContacts.isEmpty()))
		{
			return;
		}

		// The set is swapped before processing, so numbers marked dirty meanwhile go into the next
		// flush.
		ObjectSet dirty = pendingDirtyContacts;
		pendingDirtyContacts = new ObjectSet();
		ContactChanger hashSession = ContactChanger.create(this);

		phonebookManager.refresh();

		for (Enumeration e = dirty.elements(); e.hasMoreElements(); )
		{
			Msisdn msisdn = (Msisdn)e.nextElement();

			PhoneContact newContact = pendingPhonebook.getContact(msisdn);
			Contact oldContact = getContact(msisdn);
			boolean suspended = (((oldContact != null) && oldContact.isSuspended()));

			// If the contact is a suspended one and we're not logged in, we
			// won't want to do anything to make it visible.
			if (
				(credentials.isRemotelyLoggedIn() == false) &&
				(suspended == true))
			{
				continue;
			}

			if (
				// Only missing, suspended or hidden contacts are processed.
				((oldContact == null) || (oldContact.isSuspended())
				|| (oldContact.isHidden())) &&

				// The own MSISDN is skipped.
				((getOwnMsisdn().equals(msisdn) == false))
				)
			{
				// Suspended contacts lose their favorite mark before the phonebook sync.
				if ((oldContact != null) &&
					(oldContact.isSuspended() == true))
				{
					hashSession.setFavorite(oldContact, false);
				}

				// See if any information about the contact changed locally.
				if (newContact != null)
				{
					this.syncContactFromPhonebook(msisdn, newContact,
						hashSession);
				}

				if (oldContact == null)
				{
					// The contact may have been created by the phonebook sync
					// above; if so, mark it as new.
					oldContact = getContact(msisdn);

					if (oldContact != null)
					{
						oldContact.setNew(true);
					}
					// Otherwise, create a new contact.
					else
					{
						oldContact = new Contact(msisdn);
						oldContact.setDisplayName(msisdn.toString());

						if (newContact == null)
						{
							// Contacts without a phonebook entry are hidden.
							oldContact.setHidden(true);
						}

						addContactIfMissing(oldContact, hashSession);
					}
				}

				// Every processed contact is queued for upload, including ones just created.
				markForUpload(oldContact);
			}
		}

		phonebookManager.reset();

		if (hashSession.hasChanges())
		{
			notifyContactsChanged();
		}

		hashSession.commit();
	}

	/**
	 * Updates the contact for the given MSISDN from its phonebook entry,
	 * creating the contact if it doesn't exist yet.
	 *
	 * @param msisdn MSISDN of the contact.
	 * @param contact The phonebook entry of the contact.
	 * @param hashSession Contact changer instance to store the changes on.
	 * @return True if the contact was changed.
	 */
	private boolean syncContactFromPhonebook(Msisdn msisdn,
		PhoneContact contact, ContactChanger hashSession)
	{
		boolean changed = false;

		// See if any information about the contact changed locally.
		Contact oldContact = getContact(msisdn);

		// Contact doesn't exist locally, create a new contact entry.
		if (oldContact == null)
		{
			oldContact = new Contact(msisdn);
			changed = true;
		}

		// The display name is compared with the phonebook name, so an unchanged name alone does
		// not count as a change.
		if (oldContact.getDisplayName().equals(
			contact.getName()) == false)
		{
			oldContact.setDisplayName(contact.getName());
			changed = true;
		}

		// Phonebook entry recovery.
		if (pendingPhonebook.hasNumber(msisdn) == true)
		{
			oldContact.setPhonebookEntry(contact);
			changed = true;
		}

		// Entries with a raw contact id are linked by the phonebook manager.
		if (contact.get2("raw_contact_id") != null)
		{
			phonebookManager.addContact(contact);
		}

		// Refresh the contact in the views.
		notifyContactUpdated(oldContact);

		// A contact found in the phonebook is made visible. It is marked new only if it now has an
		// entry.
		if (oldContact.isHidden())
		{
			hashSession.setHidden(oldContact, false);

			if (oldContact.hasPhonebookEntry())
			{
				oldContact.setNew(true);
			}

			changed = true;
		}

		if (addContactIfMissing(oldContact, hashSession))
		{
			changed = true;
		}

		return changed;
	}

	/**
	 * Retrieves the contact for the given identifier and sets its phonebook
	 * entry and display name from the pending phonebook.
	 *
	 * @param msisdn MSISDN used as an identifier for the contact.
	 * @param hashSession Contact changer instance to store the changes on.
	 * @param create True if a non-existent contact is to be added.
	 * @return The contact corresponding to the identifier.
	 */
	@Override
	protected Contact getOrCreateContact(Msisdn msisdn, ContactChanger hashSession,
		boolean create)
	{
		Contact nnContact = super.getOrCreateContact(msisdn, hashSession, create);

		// Use the phonebook entry for the display name, if there is one.
		PhoneContact oldContact = nnContact.getPhonebookEntry();

		// An existing phonebook entry is kept. The pending phonebook is used only when the contact
		// has none.
		if (oldContact == null)
		{
			oldContact = pendingPhonebook.getContact(
				msisdn);

			nnContact.setPhonebookEntry(oldContact);
		}

		if (oldContact == null)
		{
			hashSession.setDisplayName(nnContact, msisdn.toString());
		}
		else
		{
			hashSession.setDisplayName(nnContact, oldContact.getName());
		}

		return nnContact;
	}

	@Override
	protected boolean addContactIfMissing(Contact contact, ContactChanger hashSession)
	{
		boolean updated = super.addContactIfMissing(contact, hashSession);

		// While saving is off, visible updated contacts are flagged as new.
		if ((currentRequest != null) && updated && (currentRequest.saving == false)
		&& contact.isHidden() == false)
		{
			contact.setNew(true);
		}

		return updated;
	}

	/**
	 * Finishes a running request.
	 *
	 * @param message Message to display to the user after the request
	 * finishes, if any.
	 * @param succeeded True if the operation finished successfully.
	 *
	 */
	private void finishRequest(String message, boolean succeeded)
	{
		if ((succeeded))
		{
			// Only success replaces the baseline, so after a failure the next request diffs
			// against the old phonebook again.
			lastSyncedPhonebook = pendingPhonebook;

			if (currentRequest.closed)
			{
				// A closed request starts a 24-hour backoff, 86,400,000 ms, that decides the next
				// retry delay.
				backoffTimer = new Deadline(24 * 60 * 60 * 1000L);
			}

			if (osContactIntegration != null)
			{
				osContactIntegration.showInvitePromptIfDue();
			}

			currentRequest.hashSession.commit();
		}

		if ((message != null) && currentRequest.initialized)
		{
			commandDispatcher.queueText(message);
		}

		// currentRequest must be null before flushDirtyContacts and startNextRequest, because both
		// return early while a request is set.
		currentRequest = null;

		if (succeeded)
		{
			syncTimer = new Deadline(60 * 60 * 1000L);
			flushDirtyContacts();
			notifyContactsChanged();
		}

		// A retry is scheduled after every request, whether it succeeded or failed.
		scheduleRetry();
		syncStateTracker.reset();
		startNextRequest();
	}

	/**
	 * Cancel retry/sync requests.
	 */
	private void cancelRetry()
	{
		if (retryTask != null)
		{
			retryTask.cancel();
			retryTask = null;
		}
	}

	/**
	 * Schedule a synchronization retry.
	 */
	private void scheduleRetry()
	{
		cancelRetry();

		long delay = DEFAULT_SYNC_INTERVAL;
		String name = "PhonebookContactSynchronization";

		if (backoffTimer != null)
		{
			// The retry fires when the backoff ends. A negative or over-long remaining time falls
			// back to 10 minutes.
			delay = backoffTimer.remaining();

			if ((delay < 0) || (delay > DEFAULT_SYNC_INTERVAL))
			{
				// Out-of-range remaining time, retry after the retry interval.
				backoffTimer = new Deadline(RETRY_INTERVAL);
				delay = RETRY_INTERVAL;
			}
		}

		// The cast is exact, because the delay never exceeds 86,400,000, which fits in an int.
		retryTask = TaskTimer.startNamedRepeating((int)delay, new ContactSyncRunnable(this), eventSource, name);
	}

	/**
	 * Invoked when the contact list has changed.
	 */
	@Override
	public void notifyContactsChanged()
	{
		// Mark the running request as dirty.
		if (currentRequest != null)
		{
			// A dirty request suppresses the "nothing to synchronize" message.
			currentRequest.dirty = true;
		}

		super.notifyContactsChanged();
	}

	/**
	 * Method invoked when the server login response is received.
	 */
	@Override
	public void onSuspend()
	{
		super.onSuspend();
		// Each login clears the backoff, so the next request is closed and does a full resend.
		resetBackoff();
	}

	/**
	 * Resets the backoff timer and the synchronized state.
	 */
	public void resetBackoff()
	{
		backoffTimer = null;
		syncedOnce = false;
	}

	/**
	 * Gets the display name of the user represented by the given phone
	 * number.
	 *
	 * @param msisdn MSISDN used as identifier for the contact.
	 * @return A string with the contact's display name, or null if no MSISDN
	 * is given.
	 */
	@Override
	public String displayName(Msisdn msisdn)
	{
		if (msisdn == null)
		{
			return null;
		}

		Contact contact = getContact(msisdn);

		// Numbers with only a phonebook entry still get their phonebook name.
		if ((contact == null) && (pendingPhonebook.hasNumber(msisdn) == true))
		{
			return pendingPhonebook.getContact(msisdn).getName();
		}

		return super.displayName(msisdn);
	}

	/*
	 * Creates the contact for an incoming session notification and marks it
	 * as favorite and hidden.
	 */
	@Override
	protected Contact findContactFromNotify(ContactChanger hashSession,
		SessionNotifyMessage message) throws MalformedMsisdnException
	{
		Contact rxContact = super.findContactFromNotify(hashSession, message);

		if (rxContact != null)
		{
			PhoneContact allocatedPhoneAllocated = rxContact.getPhonebookEntry();

			if (allocatedPhoneAllocated != null)
			{
				// A phonebook entry on a contact created from a session notification is unlinked.
				phonebookManager.refresh();
				phonebookManager.removeContact(allocatedPhoneAllocated);
				phonebookManager.reset();
			}

			// Mark new contact as favorite and hidden.
			hashSession.setFavorite(rxContact, true);
			hashSession.setHidden(rxContact, true);

			rxContact.setLastSeen(0, 0);
			markForUpload(rxContact);
		}

		return null;
	}

	public bm getOsContactIntegration()
	{
		return osContactIntegration;
	}
}
