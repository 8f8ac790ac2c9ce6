/*
 * Plain holder with two public, mutable fields that read 0 until a caller assigns them.
 */
package com.evralin.crypto.keyexchange.model;

/**
 * Lifetimes in milliseconds of the channel keys of purposes 1 and 3; a key older than the
 * lifetime of its purpose is no longer valid.
 */
public class KeyLifetimes {

    public long purpose1Lifetime;

    public long purpose3Lifetime;
}
