/*
 * Holds the roster state behind the contact screens and turns UI actions into presence events.
 * Roster contacts (contacts), phonebook contacts (unknownContacts) and suggestion clones
 * (pendingContacts) are kept in tables; listContacts and searchContacts merge them into filtered,
 * cloned and sorted vectors. A refresh round runs through the static refresh and clearEntries
 * helpers: start rebuilds the suggestions and hands an EmptyNode to the RosterListener, and stop
 * notifies the contact and total listeners. The phonebook email index is loaded lazily by
 * requestLoad and installed by PhonebookLoadListener.
 */
package com.evralin.commons.calls;

import com.evralin.selection.ListItem;
import com.evralin.contacts.AsyncPhonebookManager;
import com.evralin.contacts.Contact;
import com.evralin.contacts.ContactEntry;
import com.evralin.contacts.ContactEventSender;
import com.evralin.contacts.ContactManager;
import com.evralin.contacts.EmptyNode;
import com.evralin.contacts.PhonebookBasedContactManager;
import com.evralin.contacts.PhonebookManagerInterface;
import com.evralin.contacts.TellAllFriendsEvents;
import com.evralin.contacts.bm;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.recipient.Msisdn;
import com.evralin.phonebook.EmailContact;
import com.evralin.phonebook.EmailContactList;
import com.evralin.phonebook.PhoneContact;
import com.evralin.phonebook.PhonebookContacts;
import com.evralin.phonebook.PhonebookManager;
import com.evralin.strings.LocaleStrings;
import com.evralin.strings.LocalizedStrings;
import com.evralin.strings.StringsLoader;
import com.evralin.utils.Arrays;
import com.evralin.utils.Comparator2;
import com.evralin.utils.WeakVector;
import com.evralin.utils.datastorage.SettingsStore;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class RosterPresenter implements TotalSource {
	
	/**
	 * Roster contacts keyed by Msisdn user id; this class reads the table for lookups and counts
	 * but never adds to it.
	 */
	private Hashtable contacts;

	private AppComponent services;
	private RosterListener phonebookListener;
	/**
	 * Phonebook contacts keyed by Msisdn, replaced as a whole through setPhonebookContacts; they
	 * are the source for suggestions and for display-name fallback.
	 */
	private Hashtable unknownContacts;

	private TaskQueue notifier;
	private CallSession2 appState;
	/**
	 * Marks an open refresh round, so start does its work once and stop notifies listeners only
	 * after a start.
	 */
	private volatile boolean started;
	private ListPosition callback;
	private ContactEventSender presenceManager;
	private ProvisioningManager permissions;
	
	private PhonebookManager phonebookManager;
	private PhonebookManagerInterface phonebookSession;
	/**
	 * True when the platform contact manager is phonebook based; in that case isListable admits
	 * only contacts that have a phonebook entry.
	 */
	private boolean isExtended;

	/**
	 * Suggestion clones keyed by user id and rebuilt from scratch by loadContacts; the table is
	 * null until the first load, which listContacts triggers on demand.
	 */
	private Hashtable pendingContacts;
	private WeakVector contactListeners = new WeakVector();
	private WeakVector presenceListeners = new WeakVector();
	private TellAllFriendsEvents presenceQuery;
	private ButtonStateListener listener;

	public boolean isListable(Contact contact) {
		return  (!isExtended) || contact.hasPhonebookEntry();
	}

	private PhonebookContacts phonebook;
	private EmailContactList phonebookIndex;
	/**
	 * Cache of phonebook.pivotByRawId (raw id to a table of Msisdn to PhoneContact), built on the
	 * first search and dropped by resetIndex.
	 */
	private Hashtable phonebookTable;

	public RosterPresenter(AppComponent services) {
		this.services = services;
		this.notifier = services.getMessenger();
		this.permissions = services.getCallState();
		appState = services.getCallHandler();
		final ContactManager manager = services.getPlatform().getContactManager();
		
		this.presenceManager = new ContactEventSender();
		// presenceManager is handed to the contact manager here, and it also receives every notify
		// call below.
		manager.dispatchTo(presenceManager);
		
		phonebookListener = new RosterListener(this, services.getUiThread());
		services.getPlatform().getContactManager().addListener(phonebookListener);
		
		// presenceQuery exists only when the sync feature is on. setBulkEnabled, sendBulkRequest
		// and setBulkOptions use it directly, so they need that feature enabled.
		if (FeatureList.getInstance().getSync().isEnabled()){
			// The cast requires a phonebook-based contact manager whenever sync is enabled.
			bm q = ((PhonebookBasedContactManager)services.getPlatform().getContactManager())
				.getOsContactIntegration();
		
			this.presenceQuery = new TellAllFriendsEvents(q);
		}
		
		this.isExtended = (manager instanceof PhonebookBasedContactManager);  
		
		contacts = new Hashtable();
		unknownContacts = new Hashtable();
		
		started = false;
		
		// init phonebook manager
		phonebookManager = PhonebookManager.create(appState.getCallUuid().toString(), null);
		// Load requests, isSyncing and shutdown all go through this async session, which wraps the
		// manager together with the UI thread.
		phonebookSession = new AsyncPhonebookManager(phonebookManager, services.getUiThread());
	}
	
	/**
	 * Set through setRequiresUpdate; callers read it with isNeedsRefresh and clear it with
	 * clearNeedsRefresh.
	 */
	private boolean needsRefresh = false;

	public boolean isNeedsRefresh() {
		return needsRefresh;
	}
	
	public void clearNeedsRefresh() {
		needsRefresh = false;
	}

	/**
	 * started is set before the EmptyNode is handed over, so a refresh triggered from inside
	 * visitProcessingStarted finds the round open and does nothing.
	 */
	private void start() {
		if (started == false) {
			loadContacts();
			started = true;
			
			phonebookListener.visitProcessingStarted(new EmptyNode());
		}
	}
	
	/**
	 * Listeners are told only when a round was open; started is cleared either way, so
	 * clearEntries without a refresh only resets the flag.
	 */
	private void stop() {
		
		if (started) {
			Enumeration listeners;
			
			for (listeners = contactListeners.elements(); 
				listeners.hasMoreElements();) {
				Refreshable r = (Refreshable) listeners.nextElement();
				r.refresh();
			}
			
			for (listeners = presenceListeners.elements(); 
				listeners.hasMoreElements();) {
				TotalListener r = (TotalListener) listeners.nextElement();
				// Each total listener receives the same count that getTotalDuration returns.
				r.onTotalChanged(countUnread());
			}
		}
		
		started = false;
	}
	
	public void subscribe(Msisdn msisdn) {
		presenceManager.notifyHangup(msisdn);
	}

	public void unsubscribe(Msisdn msisdn) {
		presenceManager.notifyTransfer(msisdn);
	}

	public void removeContact(Msisdn msisdn) {
		presenceManager.notifyConference(msisdn);
	}
	
	public void setStatusNote(Msisdn msisdn, String note) {
		presenceManager.notifyDial(msisdn, note);
	}
	
	/**
	 * addContact and removeFavorite share notifyMute and differ only in the flag: true adds, false
	 * removes.
	 */
	public void addContact(Msisdn msisdn) {
		presenceManager.notifyMute(msisdn, true);
	}
	
	public void removeFavorite(Msisdn msisdn){
		presenceManager.notifyMute(msisdn, false);
	}
	
	/**
	 * While offline the batch is dropped without any message, unlike setPresenceEnabled.
	 */
	public void addContacts(Contact[] contacts) {
		if (services.getCallState().isOnline()) {
			presenceManager.notifyBatch(contacts);
		}
	}
	
	public void updateContact(Msisdn contact) {
		if (services.getCallState().isOnline()) {
			presenceManager.notifyBatch(contact);
		}
	}
	
	/**
	 * Returns false after showing a message when offline; true only means the new state was passed
	 * to presenceManager.
	 */
	public boolean setPresenceEnabled(boolean enabled) {
		if (!permissions.isOnline()) {
			notifier.showMessage(LocalizedStrings.getAllowPresenceQueryNotAllowed());
			return false;
		} else {
			presenceManager.notifyActiveState(enabled);
			
			return true;
		}
	}

	public void setPresenceQueryAllowed(boolean enabled) {
		SettingsStore map = new SettingsStore(services.getPlatform().getDataStorage(), "LastSeen.pref");
		// Stored as "1" or "0" in LastSeen.pref; an IOException is printed and swallowed, so the
		// caller is not told that the write failed.
		try {
			map.put("AllowPresenceQuery", enabled ? "1" : "0");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public boolean isPresenceQueryAllowed() {
		SettingsStore map = new SettingsStore(services.getPlatform().getDataStorage(), "LastSeen.pref");
		// A missing key reads as "1", so presence queries count as allowed until they are turned
		// off.
		return "1".equals(map.getOrDefault("AllowPresenceQuery", "1"));
	}

	private boolean loadRequested = false;
	
	/**
	 * Returns true only once the index is loaded. Otherwise the first call registers a
	 * PhonebookLoadListener, and later calls just return false because loadRequested blocks a
	 * second registration until that listener clears it.
	 */
	public boolean requestLoad() {
		
		if (phonebookIndex == null) {
			if (loadRequested == false) {
				loadRequested = true;
				phonebookSession.setLoadListener(new PhonebookLoadListener(this));
			}
			
			return false;
		}			
		
		return true;
	}

	/**
	 * True while the phonebook contacts are being loaded.
	 */
	public boolean isSyncing() {
		return phonebookSession.isLoading();
	}

	void setLoadRequested(boolean loadRequested) {
		this.loadRequested = loadRequested;
	}

	void setPhonebookIndex(EmailContactList phonebookIndex) {
		this.phonebookIndex = phonebookIndex;
	}

	WeakVector getContactListeners() {
		return contactListeners;
	}
	
	public void resetIndex() {
		// Clears the index and its pivot cache together, so the next search returns null and
		// requestLoad reports the index as missing again.
		phonebookIndex = null;
		phonebookTable = null;
	}
	
	/**
	 * Returns null until both the email index and the phonebook are set. Builds one row for each
	 * email of every phonebook person with no number in the roster, adds suggested clones of the
	 * leading favorites and top scores, filters by query, then sorts suggested rows first.
	 */
	public Vector searchContacts(final String query) {
		if (phonebookIndex == null || phonebook == null) {
			return null;
		}
		
		final Vector all4 = new Vector();
		
		if (phonebookTable == null) {
			phonebookTable = phonebook.pivotByRawId();
		}
		
		Enumeration i = phonebookIndex.getRawIds();
		while (i.hasMoreElements()) {
			final String rawId = (String) i.nextElement();
			
			final Hashtable matchingEntries = (Hashtable) phonebookTable.get(rawId);
			
			PhoneContact matchedNumber = null;
			boolean inGrid = false;
			// The scan stops at the first number found in the roster; otherwise matchedNumber ends
			// as the last number the enumeration yields, and Hashtable order decides which one
			// that is.
			if (matchingEntries != null) {
				for (Enumeration elements = matchingEntries.keys(); elements.hasMoreElements();) {
					Msisdn phoneNumber = (Msisdn) elements.nextElement();
					matchedNumber = (PhoneContact) matchingEntries.get(phoneNumber);
					if (contacts.containsKey(phoneNumber)) {
						inGrid = true;
						break;
					}
				}
			}
			
			// continue processing emails for match purpose
			if (inGrid == false) {
				// People already reachable through a roster number get no email rows; each
				// remaining raw id is expected to have an email vector.
				final Vector emails = (Vector) phonebookIndex.getTable().get(rawId);
				
				for (int j = 0; j < emails.size(); j++) {
					EmailContact emailContact = (EmailContact) emails.elementAt(j);
					// With a matched number the email row borrows its number, name, lookup key and
					// photo; without one, the email address doubles as the name.
					if (matchedNumber != null) {
						emailContact.setMsisdn(matchedNumber.getNumber().toString());
						emailContact.setName(matchedNumber.getName());
						emailContact.put("lookup_key",
								matchedNumber.get2("lookup_key"));
						emailContact.put("photo",
								matchedNumber.get2("photo"));
					} else {
						emailContact.setName(emailContact.getEmail());
					}
					
					final ContactEntry row = new ContactEntry(emailContact);
					// Base rows are never suggested; the score comes from the matched number's
					// priority and otherwise keeps the ContactEntry default.
					row.setSuggested(false);
					if (matchedNumber != null) {
						row.setSuggestedScore(matchedNumber.getPriority());
					}
					all4.addElement(row);
				}
			}
		}
		
		// add smarter recents
		final Object[] sortable8 = Arrays.toObjectArray(all4);

		final String normalizedLanguage2 = StringsLoader.getInstance().getResolvedLanguage();
		final Comparator2 delegate3 = LocaleStrings.getInstance().getComparator(normalizedLanguage2);
		// Sorted by descending score only, with null slots last; favorite status plays no part in
		// this sort.
		Arrays.sortArrayWith(sortable8, new ContactRankComparator(this, delegate3));
		
		int ii = 0;
		int pc = 0;
		// Copies the run of favorites at the head of the sorted array, stopping at the first null
		// or non-favorite; pc counts them.
		for (; ii < sortable8.length ; ii++) {
			ContactEntry entry = (ContactEntry) sortable8[ii];
			if (entry==null){
				break;
			}
			if (entry.isFavorite()){
				ContactEntry clone=(ContactEntry) ((ContactEntry) sortable8[ii]).clone();
				clone.setSuggested(true);
				all4.addElement(clone);
				pc++;
				//TODO limit pt favorite nu depinde de rank
			}
			else{
				break;
			}
		}
		int suggestedCount = 0;
		// Continues after the favorites with positively scored rows while fewer than 10 were added
		// or the total stays under 20: with pc = 3 it adds up to 17, and with pc = 15 it stops
		// after 10.
		for (; ii < sortable8.length && sortable8[ii] != null && ((ContactEntry) sortable8[ii]).getSuggestedScore() > 0 
				&& (suggestedCount < 10 || pc + suggestedCount < 20); ii++, suggestedCount++) {
			// Clones keep the row data but are marked suggested, so a person can appear twice,
			// once plain and once as a suggestion.
			ContactEntry clone = (ContactEntry) ((ContactEntry) sortable8[ii]).clone();
			clone.setSuggested(true);
			all4.addElement(clone);
		}
		
		final Vector filtered = new Vector();
		for (Enumeration ii2 = all4.elements(); ii2.hasMoreElements();) {
			ContactEntry contact = (ContactEntry) ii2.nextElement();
			// A null or empty query keeps every row; otherwise the name, email or number must
			// contain the query.
			if (query == null || query.length() == 0
					|| containsIgnoreCase(contact.getDisplayName(), query)
					|| containsIgnoreCase(contact.getEmail(), query)
					|| containsIgnoreCase(contact.getNumber().toString(), query)) {
				filtered.addElement(contact);
			}
		}
		
		final Object[] filters = Arrays.toObjectArray(filtered);

		// Suggested clones come first, ordered by score and then name; plain rows follow in name
		// order.
		Arrays.sortArrayWith(filters, new FavoriteFirstComparator(this, delegate3));
		
		return services.getTheme().sortVector(Arrays.toVector(filters));
	}
	
	/**
	 * Only the field is lowercased, using the default locale; the query is matched as passed in,
	 * and a null field never matches.
	 */
	private static boolean containsIgnoreCase(String string, String query) {
		return string != null && string.toLowerCase().indexOf(query) != -1; 
	}

	public void setSyncEnabled(boolean enabled) {
		presenceManager.notifyMutedState(enabled);
	}

	public void reloadPresence() {
		presenceManager.notifyOnHold();
	}

	public void updatePresence(final Contact contact) {
		presenceManager.notifyTarget(contact);
	}

	/**
	 * Restriction is checked before selection, so a restricted state shows its own message even
	 * when no contact is selected.
	 */
	public void dialSelected() {
		if (isRestricted()) {
			notifier.showMessage(LocalizedStrings.getDisconnectedFromServerCantMakeATestEchoCall());
		} else if (this.selectedContact == null) {
			notifier.showMessage(LocalizedStrings.getNoTestEchoCallMsisdnCantMakeATestEchoCall());
		} else {
			services.getCallRegistry().dispatchToChannel(1, selectedContact.getUserId());
		}
	}

	public void flushPending() {
		presenceManager.notifyConnection();
		services.getNotificationService().showSpeaker();
	}

	public void setBulkEnabled(boolean enabled) {
		this.presenceQuery.postAnswer(enabled);
	}
	
	public void syncAccounts(){
		services.getCallScreen().openTellFriends();
	}

	public void sendBulkRequest(Vector contacts, boolean listOpted, String smsMessage) {
		this.presenceQuery.postSendSms(contacts, listOpted, smsMessage);
	}

	public void setBulkOptions(boolean noIgnore, boolean noExclude) {
		this.presenceQuery.postResult(noIgnore, noExclude);
	}

	/**
	 * Only roster contacts count here; phonebook-only numbers are never pending.
	 */
	public boolean isPending(Msisdn msisdn) {
		final Contact contact = (Contact) contacts.get(msisdn);
		return contact != null && contact.hasSmsKeyFlag();
	}
	
	private void addPendingContact(Contact contact) {
		// Cloning keeps setSuggested off the stored phonebook contact; a second contact with the
		// same user id replaces the first.
		Contact clone = (Contact) contact.clone();
		clone.setSuggested(true);
		pendingContacts.put(clone.getUserId(), clone);
	}

	/**
	 * Rebuilds suggestions from phonebook contacts that have a mobile number and no active roster
	 * copy. The array is sized for all phonebook contacts, so unused tail slots stay null; the
	 * comparator sorts them last and both loops stop at the first null.
	 */
	private void loadContacts() {
		pendingContacts = new Hashtable();
		final Contact cs8[] = new Contact[unknownContacts.size()];
		Enumeration visible = unknownContacts.elements();
		int count = 0;
		while (visible.hasMoreElements()) {
			Contact contact = (Contact) visible.nextElement();
			boolean hasMobile = hasMobile(contact);
			if (hasMobile && isHidden(contact) == false) {
				cs8[count] = contact;
				count++;
			}
		}
		final String normalizedLanguage2 = StringsLoader.getInstance().getResolvedLanguage();
		final Comparator2 delegate3 = LocaleStrings.getInstance().getComparator(normalizedLanguage2);
		Arrays.sortArrayWith(cs8, new AccountRankComparator(this, delegate3));
		int ii = 0;
		for (; ii < cs8.length && cs8[ii] != null && cs8[ii].isFavorite(); ii++) {
			addPendingContact(cs8[ii]);
		}
		// This cap uses the map size, favorites included: with 4 favorites, pc < 10 fails at 10,
		// but size < 20 holds until pc reaches 16, so 16 scored contacts are added.
		for (int pc = 0; ii < cs8.length && cs8[ii] != null && cs8[ii].getSuggestedScore() > 0 
				&& (pc < 10 || pendingContacts.size() < 20); ii++, pc++) {
			addPendingContact(cs8[ii]);
		}
	}

	/**
	 * Collects roster contacts when the filter is enabled, and suggestions plus phonebook contacts
	 * when it is exclusive. Runs both filter passes, clones each contact that passes and returns
	 * them sorted; the result is never empty.
	 */
	public Vector listContacts(final FilterBase filter) {
		final Vector contactList = new Vector();
		if (filter.isEnabled()) {
			for (Enumeration i2 = contacts.elements(); i2.hasMoreElements();) {
				contactList.addElement(i2.nextElement());
			}
		}
		if (filter.isExclusive()) {
			// Suggestions are built here if no refresh round has run yet.
			if (pendingContacts == null) {
				loadContacts();
			}
			for (Enumeration suggestions = pendingContacts.elements(); suggestions.hasMoreElements();) {
				contactList.addElement((Contact) suggestions.nextElement());
			}
			for (Enumeration ck = unknownContacts.elements(); ck.hasMoreElements();) {
				Contact contact = (Contact) ck.nextElement();
				// A phonebook contact that is also in the roster is skipped when the roster was
				// already added, and otherwise swapped for its roster copy, so such a person is
				// listed once among these entries.
				if (contacts.containsKey(contact.getUserId())) {
					if (filter.isEnabled())	{
						continue;
					} else {
						contact = (Contact) contacts.get(contact.getUserId());							
					}
				}
				contactList.addElement(contact);
			}
		}
		final Vector visibleList = filter.filter(contactList);
		final Vector filtered = filter.applyFilter(visibleList);
		final Enumeration visible = filtered.elements();
		final Contact[] sortable = new Contact[filtered.size()];
		// Cloning lets the sort and the theme work on copies rather than on the stored contacts.
		for (int i = 0; i < sortable.length; i++) {
			sortable[i] = (Contact) ((Contact) visible.nextElement()).clone();
		}
		final String normalizedLanguage = StringsLoader.getInstance().getResolvedLanguage();
		final Comparator2 comparator = LocaleStrings.getInstance().getComparator(normalizedLanguage);
		Arrays.sortArrayWith(sortable, new SuggestionComparator(this, comparator));
		final Vector sortached = services.getTheme().sortVector(Arrays.toVector(sortable));
		// An empty result gets a single placeholder carrying the filter's description.
		if (sortached.size() == 0) {
			sortached.addElement(new NamedValue(filter.getDescription()));
		}
		// The invite action relies on presenceQuery, which exists only when sync is enabled, hence
		// the same feature check.
		if (FeatureList.getInstance().getSync().isEnabled() && filter.isInverted()){
			sortached.addElement(new NamedAction(LocalizedStrings.getTellAllFriendsInviteFriends(), 
				new RefreshRunnable(this)));
		}
		
		return sortached;
	}

	public void addContactsListener(Refreshable refresher) {
		contactListeners.addElement(refresher);
	}

	public void setListener(ButtonStateListener listener) {
		this.listener=listener;
	}
	
	public void removeContactsListener(Refreshable refresher) {
		contactListeners.removeElement(refresher);
	}

	@Override
	public void addCountListener(TotalListener totalListener) {
		this.presenceListeners.addElement(totalListener);
	}
	
	/**
	 * dialSelected refuses to dial while this returns true.
	 */
	public boolean isRestricted() {
		return permissions.isRegistered();
	}

	/**
	 * Checks the stored roster or phonebook version of the contact rather than the object passed
	 * in; returns false for a null contact or an unknown handler id.
	 */
	public boolean isInGroup(int handlerId, Contact contact) {
		return contact != null && services.getHandler(handlerId) != null && 
		services.getHandler(handlerId).canAccept(getOrCreateContact(contact.getUserId()));
	}

	public Msisdn getOwnAddress() {
		return appState.getCallUuid();
	}
	
	public Contact getOwnContact() {
		return appState.getCall();
	}

	/**
	 * Precedence: null gives an empty name, the own number gives the localized Me, then come the
	 * selected contact, the roster, the phonebook, and finally the raw Msisdn text.
	 */
	public String getDisplayNameFor(Msisdn msisdn) {
		String name = "";
		if (msisdn == null) {
			name = "";
		} else if (getOwnContact().getUserId().equals(msisdn)) {
			name = LocalizedStrings.getMe();
		} else if (selectedContact != null && selectedContact.getUserId().equals(msisdn)) {
			name = selectedContact.getDisplayName();
		} else {
			Contact contact = (Contact) contacts.get(msisdn);
			if (contact == null && unknownContacts.containsKey(msisdn)) {
				contact = (Contact) unknownContacts.get(msisdn);
			}
			name = contact == null ? msisdn.toString() : contact.getDisplayName();
		}
		return name;
	}

	public ListPosition getCallback() {
		return callback;
	}

	public void setCallback(ListPosition callback) {
		this.callback = callback;
	}

	public Contact findContact(Msisdn msisdn) {		
		// The selected contact takes precedence, so it is found even when it is absent from the
		// roster.
		return selectedContact != null && selectedContact.getUserId().equals(msisdn) ? 
			selectedContact : (Contact)contacts.get(msisdn);
	}
	
	/**
	 * Falls back to the phonebook and then to a new identity-only contact; that new contact is not
	 * stored, so each miss returns a fresh object.
	 */
	public Contact getOrCreateContact(final Msisdn msisdn) {
		
		Contact resolved = findContact(msisdn);
		if (resolved == null) {
			if (unknownContacts.containsKey(msisdn)) {
				resolved = (Contact) unknownContacts.get(msisdn);
			} else {
				resolved = Contact.createWithIdentity(msisdn);
			}
		}
		return resolved;
	}

	/**
	 * Counts roster contacts that are not forum participants and are pending confirmation or new;
	 * for example, one new contact, one pending contact and one new forum participant give 2.
	 */
	public int countUnread() {
		int result = 0;
		for (Enumeration contacts = this.contacts.elements(); contacts.hasMoreElements();) {
			Contact contact = (Contact) contacts.nextElement();
			if (!contact.isForumParticipant() && 
					(contact.isPendingConfirmation() || contact.isNew())) {
				result++;
			}
		}
		return result;
	}

	public boolean isStarred(Msisdn msisdn) {
		final Contact contact = findContact(msisdn);
		return contact != null && contact.isPendingConfirmation();
	}

	private Contact selectedContact;

	public Contact getSelectedContact(){
		return selectedContact;
	}
	
	@Override
	public int getTotalDuration() {
		return countUnread();
	}

	/**
	 * Shows at most one message; suspension is checked before blocking, so a contact that is both
	 * suspended and blocked gets only the disabled-member message.
	 */
	public static boolean checkAllowed(final Contact suggestion, TaskQueue queue) {
		boolean result = false;
		
		if (suggestion.isSuspended()) {
			queue.showMessage(LocalizedStrings.getCannotAddDisabledMember());
		} else {
			if (suggestion.isBlocked()) {
				queue.showMessage(LocalizedStrings.getCannotAddBlockedMember());
			} else {
				result = true;
			}
		}
		
		return result;
	}

	/**
	 * A phonebook contact is hidden from suggestions when the roster holds the same user id and
	 * that roster copy is not suspended; suspended roster members can still be suggested.
	 */
	public boolean isHidden(Contact contact) {
		boolean result = false;
		
		if (contacts.containsKey(contact.getUserId())) {
			result = !((Contact) contacts.get(contact.getUserId())).isSuspended();
		}
		
		return result;
	}
	
	/**
	 * Any stored mobile value other than "0" counts, but a contact without a phonebook entry never
	 * does.
	 */
	public boolean hasMobile(Contact contact) {
		PhoneContact pce = contact.getPhonebookEntry();
		return pce != null && !"0".equals(pce.get2("mobile"));
	}
	
	/**
	 * A contact uses the app when the roster holds it (the server knows the number) and the app
	 * has a service type.
	 */
	public boolean isUsedByApp(Contact contact) {
		boolean result = false;
		
		for (Enumeration i = services.getAuthInfo().elements(); i.hasMoreElements();) {
			ListItem put = (ListItem) i.nextElement();
			// The result is true exactly when the auth info holds at least one element and
			// findContact finds the contact's user id.
			if (findContact(contact.getUserId()) != null) {
				result = true;
				break;
			}
		}
		
		return result;
	}

	private boolean queryAllowed;

	public boolean isQueryAllowed() {
		return queryAllowed;
	}

	public void refreshIfNeeded() {
		// The refresh event is sent only while forums are enabled.
		if (services.isForumEnabled()) {
			this.presenceManager.notifyRefresh();
		}
	}
	
	public void shutdown() {
		phonebookSession.terminate();
	}

	/**
	 * These package-level static accessors give neighbouring classes access to private state
	 * without widening the public API.
	 */
	static Hashtable getContacts(RosterPresenter presenter) {
		return presenter.contacts;
	}

	static Hashtable getPhonebookContacts(RosterPresenter presenter) {
		return presenter.unknownContacts;
	}

	/**
	 * Replacing the phonebook map does not rebuild pendingContacts; that waits for the next start.
	 */
	static void setPhonebookContacts(RosterPresenter presenter, Hashtable phonebookContacts) {
		presenter.unknownContacts = phonebookContacts;
	}

	static PhonebookContacts getPhonebook(RosterPresenter presenter) {
		return presenter.phonebook;
	}

	/**
	 * searchContacts reads this phonebook, but its pivot cache survives a new phonebook until
	 * resetIndex clears it.
	 */
	static void setPhonebook(RosterPresenter presenter, PhonebookContacts phonebook) {
		presenter.phonebook = phonebook;
	}

	static AppComponent getComponent(RosterPresenter presenter) {
		return presenter.services;
	}

	static ButtonStateListener getView(RosterPresenter presenter) {
		return presenter.listener;
	}

	static void setSelectedContact(RosterPresenter presenter, Contact contact) {
		presenter.selectedContact = contact;
	}

	static void setRequiresUpdate(RosterPresenter presenter, boolean needsRefresh) {
		presenter.needsRefresh = needsRefresh;
	}

	static void setFlag(RosterPresenter presenter, boolean queryAllowed) {
		presenter.queryAllowed = queryAllowed;
	}

	/**
	 * Starts a refresh round; the listeners are told once the queued EmptyNode reaches
	 * clearEntries, so refreshes in between are merged into one.
	 */
	static void refresh(RosterPresenter presenter) {
		presenter.start();
	}

	/**
	 * Closes the round that refresh opened; stop decides which listeners are told.
	 */
	static void clearEntries(RosterPresenter presenter) {
		presenter.stop();
	}
}
