package com.evralin.contacts;

import com.evralin.core.Client;

/**
 * Resolves the ContactManager associated with a given client.
 */
public interface ContactLookup {
	ContactManager lookup(Client client);
}
