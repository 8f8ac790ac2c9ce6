/*
 * Per-account coordinator for key agreement. It lazily keeps one ConversationKeyStore and one
 * ExchangeStore per peer, and decides how many new keys a peer still needs. It also turns
 * agreement results into contact updates and success or failure events for listeners. start must
 * run before any per-peer lookup: it fetches the key agreement store, resumes saved state and
 * creates both maps, while stop sets the maps to null again. A delayed refresh task passes
 * key-pool contacts to the retry scheduler.
 */
package com.evralin.keyexchange;

import com.evralin.channelkeys.KeyAgreementStore;
import com.evralin.channelkeys.StoreRegistry;
import com.evralin.engine2.ApplicationContext;
import com.evralin.engine2.ConversationSettings;
import com.evralin.chat.persistent.ConversationManager;
import com.evralin.contacts.Contact;
import com.evralin.contacts.ContactManager;
import com.evralin.keyagreement.KeyAgreementFailureEvent;
import com.evralin.keyagreement.KeyAgreementSettings;
import com.evralin.keyagreement.KeyAgreementSuccessEvent;
import com.evralin.keyagreement.KeyRequestEvent;
import com.evralin.core.commands.CommandDispatcher;
import com.evralin.debug.assertions.Assertions;
import com.evralin.events.EventSender;
import com.evralin.recipient.Msisdn;
import com.evralin.recipient.Recipient;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.ObjectSet;
import com.evralin.utils.TaskTimer;
import com.evralin.utils.datastorage.SecureStorage;
import com.evralin.utils.logger.Logger;

import java.util.Enumeration;
import java.util.Hashtable;

public class KeyAgreementManager extends EventSender implements SessionEventListener, NodeEventListener {
	private static final Logger logger = Logger.getClassLogger(KeyAgreementManager.class);

	protected ApplicationContext sessionContext;
	private final ApplicationContext context;
	private final CommandDispatcher notifier;
	private final ConversationSettings executor;
	private final KeyAgreementSettings config;
	/**
	 * Maps a peer Msisdn to its ConversationKeyStore; null before start and after stop.
	 */
	private Hashtable agreementsByPeer;
	/**
	 * Maps a peer Msisdn to its ExchangeStore, with the same lifetime as agreementsByPeer.
	 */
	private Hashtable exchangeHandlers;
	private KeyRetryScheduler dispatcher;
	private ContactManager keyPool;
	private KeyAgreementStore service;
	private TaskTimer refreshTimer;

	/**
	 * Static accessor for PendingExchangeTask; keyPool is assigned only through setKeyPool.
	 */
	static ContactManager getKeyPool(KeyAgreementManager manager) {
		return manager.keyPool;
	}

	public KeyAgreementManager(ApplicationContext sessionContext) {
		context = sessionContext;
		notifier = sessionContext.getCache();
		executor = sessionContext.getThread();
		config = sessionContext.getKeyAgreementSettings();
		this.sessionContext = sessionContext;

		// Created once here; start does not recreate it and stop only stops it, while dispatch
		// swaps its conversation manager.
		dispatcher = new KeyRetryScheduler(sessionContext, this, 3);
	}

	@Override
	public void setKeyPool(ContactManager pool) {
		keyPool = pool;
	}

	@Override
	public void dispatch(ConversationManager records) {
		dispatcher.setConversationManager(records);
	}

	@Override
	public void start() {
		StoreRegistry serviceGroup = context.getServices();
		service = (KeyAgreementStore) serviceGroup.getStore(KeyAgreementStore.class);
		Assertions.assertNotNull(service);

		// initDb uses service, so the store lookup must come first.
		initDb();

		agreementsByPeer = new Hashtable();
		exchangeHandlers = new Hashtable();

		// The delay is half the smaller timing value; for example, a recent-key period of 600000
		// and a refresh interval of 900000 give 300000.
		refreshTimer = TaskTimer.startDelayed(Math.min(config.getTiming().recentKeyPeriod, config.getTiming().refreshInterval) / 2L,
				new PendingExchangeTask(this), executor);
	}

	@Override
	public void stop() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}

		// The executor, the engine's own thread, outlives the engine's restart.
		dispatcher.stop();
		// Per-peer methods need start to run again before they are used after this.
		agreementsByPeer = null;
		exchangeHandlers = null;
	}

	public void notifyKeyRequired(Msisdn peer, int purpose) {
		// Only purposes 3 and 2 produce a KeyRequestEvent; any other purpose is ignored.
		if (purpose == 3 || purpose == 2) {
			fire(new KeyRequestEvent(new Recipient(peer), purpose));
		}
	}

	@Override
	public void onKeysAgreed(Msisdn participant, int purpose, CallKeys keys) {
		logger.info("(" + context.getLocalAddress() + ") Keys agreed with " + participant);

		// The participant is passed to the contact manager as the single changed contact.
		ObjectSet known = new ObjectSet();
		known.add(participant);

		ContactManager pool = context.getContactManager();
		pool.onContactsChanged(known);

		ConversationKeyStore agreement = getAgreement(participant);

		// With purpose 3 and a configured maximum of one attempt, the store is rotated for that
		// purpose before entryChanged records the new keys.
		if (purpose == 3 && config.getMaxAttempts() == 1) {
			agreement.rotate(purpose);
		}

		agreement.entryChanged(purpose, keys);

		Recipient recipient = new Recipient(participant);

		pool.onKeyStatusChanged(recipient, purpose);

		// notify listeners
		fire(new KeyAgreementSuccessEvent(recipient, purpose, keys.label));
	}

	@Override
	public void onAgreementFailed(Msisdn participant, int purpose) {
		logger.info("Key agreement failed with " + participant);

		// Only purpose 2 failures queue a user-visible text, but every failure fires a failure
		// event.
		if (purpose == 2) {
			notifier.queueText(LocalizedStrings.getConversationCannotBeSecured());
		}

		fire(new KeyAgreementFailureEvent(new Recipient(participant), purpose));
	}

	@Override
	public void dispatchExchange(Contact contact) {
		dispatcher.requestKey(contact);
	}

	/**
	 * A peer the key pool does not know is skipped without a dispatch.
	 */
	public void retryPending(Msisdn peer) {
		Contact contact = keyPool.getContact(peer);

		if (contact != null) {
			dispatchExchange(contact);
		}
	}

	@Override
	public void expire(Contact contact) {
		dispatcher.requestKeyIfNeeded(contact, true);
	}

	@Override
	public ConversationKeyStore getAgreement(Msisdn peer) {
		ConversationKeyStore store = (ConversationKeyStore) agreementsByPeer.get(peer);

		// Lazily creates and caches the store, so later calls for the same peer get the same
		// instance.
		if (store == null) {
			store = new ConversationKeyStore(sessionContext.getDataStorage(), peer);
			agreementsByPeer.put(peer, store);
		}

		return store;
	}

	public ExchangeStore getExchangeHandler(Msisdn peer) {
		ExchangeStore store = (ExchangeStore) exchangeHandlers.get(peer);

		// The new ExchangeStore receives the key agreement store that start looked up.
		if (store == null) {
			store = new ExchangeStore(service, sessionContext.getDataStorage(),
					config, peer);
			exchangeHandlers.put(peer, store);
		}

		return store;
	}

	@Override
	public int keysNeeded(int purpose, Msisdn peer) {
		int needed = 0;
		// Purpose 1 is counted elsewhere; requestNewKey sends it to KeyAgreementManager2 instead.
		Assertions.assertFalse(purpose == 1);

		switch (purpose) {
		case 3:
			long validity = config.getTiming().recentKeyPeriod;
			int max = config.getMaxAttempts();

			ConversationKeyStore settings = getAgreement(peer);
			int used = settings.countFresh(purpose, validity);

			// Only purpose 3 is budgeted: needed is the maximum minus fresh and pending keys,
			// floored at zero. With a maximum of 3, 1 fresh key and 1 pending exchange, needed is
			// 1. Once fresh keys reach the maximum, the result stays 0 without counting pending
			// ones.
			if (used < max) {
				int pending = getExchangeHandler(peer).countPending(purpose);
				needed = Math.max(0, max - (used + pending));
			}

			break;

		default:
			// Every other purpose always reports one key needed.
			needed = 1;
		}

		return needed;
	}

	public boolean hasPending(int purpose, Msisdn peer) {
		ExchangeStore store = getExchangeHandler(peer);
		int pending = store.countPending(purpose);

		return pending > 0;
	}

	@Override
	public void onNetworkChanged() {
		SecureStorage storage = sessionContext.getDataStorage();
		// Persistent key files are wiped first; then in-memory stores are cleared and all
		// exchanges discarded.
		KeyStore.clearPersistentFiles(storage);

		Enumeration it = agreementsByPeer.elements();

		while (it.hasMoreElements()) {
			ConversationKeyStore store = (ConversationKeyStore) it.nextElement();
			store.clearAll();
		}

		resetHandlers();
	}

	@Override
	public void resetHandlers() {
		// discard all exchanges
		StoreRegistry services = context.getServices();
		KeyAgreementStore keyService = (KeyAgreementStore) services.getStore(KeyAgreementStore.class);
		// Deletes every stored exchange in the shared key agreement store. It then drops the
		// cached per-peer ExchangeStore objects, so getExchangeHandler builds fresh ones.
		keyService.deleteAll();
		exchangeHandlers.clear();
	}

	public void resetPeer(Msisdn provider) {
		// Both per-peer stores are created first if absent, then cleared.
		getAgreement(provider).clearAll();
		getExchangeHandler(provider).clearAll();
	}

	private void initDb() {
		SecureStorage storage = sessionContext.getDataStorage();
		AgreementStateStore.resumeAll(storage, service, config);
	}
}
