/*
 * Looks up the JCE provider registered as "BC" through java.security.Security on each call.
 * hasProvider is just the null check of that lookup.
 */
package com.evralin.security;

import java.security.Provider;
import java.security.Security;

/**
 * Gives the JCE provider the key agreement prefers, the "BC" provider, when it is registered.
 */
class SecurityProviders {

    static boolean hasProvider() {
        return getProvider() != null;
    }

    /**
     * Returns null when no "BC" provider is registered.
     */
    static Provider getProvider() {
        return Security.getProvider("BC");
    }
}
