/*
 * Subclass of DhParameters that copies the inherited lifetime and renewInterval into public fields
 * when an instance is built. It also re-exposes the inherited prime and generator through static
 * getters.
 */
package com.evralin.core.chat.keyexchange;

import com.evralin.keyexchange.DhParameters;

/**
 * The Diffie-Hellman group and the key timing used by the key agreement. Keys younger than
 * recentKeyPeriod count as recent; a peer's key older than keyRenewalPeriod is renewed.
 */
public class KeyExchangeParameters extends DhParameters {
    /**
     * Copied as a value at construction, so a later change to lifetime does not reach this field.
     */
    public long recentKeyPeriod = lifetime;
    public long keyRenewalPeriod = renewInterval;

    public static byte[] getDhPrime() {
        return getPrime();
    }

    public static int getDhGenerator() {
        return getGenerator();
    }
}
