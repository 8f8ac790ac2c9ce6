/*
 * IOException raised for a NonBlockingOutputStream when a worker task fails with a non-IO
 * exception.
 */
package com.evralin.utils;

import java.io.IOException;

public class StreamWriteException extends IOException {

    private final NonBlockingOutputStream owner;
    /**
     * The underlying exception is not passed to the superclass, so this field carries it.
     */
    private final Exception cause;

    StreamWriteException(NonBlockingOutputStream owner, String string, Exception cause, WriteTask task) {
        this(owner, string, cause);
    }

    private StreamWriteException(NonBlockingOutputStream owner, String string, Exception cause) {
        super(string);
        this.owner = owner;
        this.cause = cause;
    }

    @Override
    public void printStackTrace() {
        super.printStackTrace();
        // The underlying exception's trace is printed after this one, marked "Caused by:".
        System.err.println("Caused by:");
        cause.printStackTrace();
    }

    @Override
    public String getMessage() {
        return new StringBuffer().append(super.getMessage()).append(", caused by: ").append(cause).toString();
    }

}
