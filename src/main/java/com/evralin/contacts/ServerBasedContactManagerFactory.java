/*
 * ContactLookup that builds a new bi contact manager for the given context on every lookup call.
 */
package com.evralin.contacts;

import com.evralin.engine2.ApplicationContext;

public class ServerBasedContactManagerFactory implements ContactLookup {
    @Override
    public ContactManager lookup(ApplicationContext applicationContext) {
        return new bi(applicationContext);
    }
}
