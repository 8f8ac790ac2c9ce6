package com.evralin.utils.callback;

/**
 * Callback invoked without arguments.
 */
public interface RegistrationListener {
    /**
     * No data is passed in; an implementation must carry any context it needs itself.
     */
    public void execute();
}
