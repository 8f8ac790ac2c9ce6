/*
 * Thrown with a message only; it adds nothing to MessageException.
 */
package com.evralin.utils;

/**
 * A received message that does not fit the local state of the protocol.
 */
public class ProtocolException extends MessageException {

    public ProtocolException(String msg) {
        super(msg);
    }
}
