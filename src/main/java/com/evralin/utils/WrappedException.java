/*
 * Checked exception whose cause is kept in its own field and returned by getCause.
 */
package com.evralin.utils;

public class WrappedException extends Exception {

    public WrappedException(String msg, Throwable cause) {
        super(msg);
        this.cause = cause;
    }

    private Throwable cause;
    
    @Override
    public Throwable getCause() {
        return cause;
    }
}
