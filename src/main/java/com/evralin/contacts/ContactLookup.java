/*
 * Resolves the ContactManager that belongs to a given application context.
 */
package com.evralin.contacts;

import com.evralin.engine2.ApplicationContext;

public interface ContactLookup {
	ContactManager lookup(ApplicationContext client);
}
