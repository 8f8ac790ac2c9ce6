/*
 * Named Signal that carries a mutable awaitingKey flag, false at construction, for code that sets
 * or reads it around processing.
 */
package com.evralin.connection.handlers;

import com.evralin.utils.a.Signal;

final class NotifyFlagState extends Signal {
    private final Credentials owner;
    boolean awaitingKey;

    NotifyFlagState(Credentials owner, String name) {
        super(name);
        this.owner = owner;
        this.awaitingKey = false;
    }
}
