/*
 * Checked exception carrying only a message; its constructor is package-private.
 */
package com.evralin.utils;

public final class MalformedUuidException extends Exception {

    MalformedUuidException(String msg) {
        super(msg);
    }
}
