/*
 * Exchange storage that splits sessions by purpose. Purpose 2 goes to an in-memory store and every
 * other purpose to a database-backed store. Lookups try memory first and fall back to the
 * database. Removal, flush, clearing and pending counts act on both stores.
 */
package com.evralin.keyexchange;

import com.evralin.channelkeys.KeyAgreementStore;
import com.evralin.keyagreement.KeyAgreementSettings;
import com.evralin.keyagreement.KeyExchangeSession;
import com.evralin.recipient.Msisdn;
import com.evralin.utils.QnUuid;
import com.evralin.utils.datastorage.SecureStorage;

public class ExchangeStore implements ExchangeStorage {
	private final MemoryExchangeStore memoryStore = new MemoryExchangeStore();
	private final DatabaseExchangeStore dbStore;

	public ExchangeStore(KeyAgreementStore keyStore, SecureStorage storage,
			KeyAgreementSettings executor, Msisdn account) {
		dbStore = new DatabaseExchangeStore(keyStore, executor, account);
	}

	@Override
	public KeyExchangeSession findExchange(int type, QnUuid id) {
		KeyExchangeSession session = memoryStore.findExchange(type, id);

		if (session == null) {
			session = dbStore.findExchange(type, id);
		}

		return session;
	}

	@Override
	public void storeExchange(KeyExchangeSession session) {
		// Each session lands in exactly one store, so findExchange's memory-then-database order
		// finds it wherever it was put.
		if (session.getPurpose() == 2) {
			memoryStore.storeExchange(session);
		}
		else {
			dbStore.storeExchange(session);
		}
	}

	@Override
	public void removeExchange(int type, QnUuid id) {
		// Both stores are cleared because the caller only gives purpose and UUID, not which store
		// holds the session.
		memoryStore.removeExchange(type, id);
		dbStore.removeExchange(type, id);
	}

	@Override
	public void flush() {
		memoryStore.flush();
		dbStore.flush();
	}

	public int countPending(int type) {
		// Sums both stores; for example, 1 pending in memory and 2 in the database gives 3.
		return memoryStore.countPending(type) + dbStore.countPending(type);
	}

	public void clearAll() {
		memoryStore.clearAll();
		dbStore.clearAll();
	}
}
