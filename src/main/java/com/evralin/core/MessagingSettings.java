/*
 * Read-only view of three boolean capability flags whose values the implementations decide.
 */
package com.evralin.core;

/**
 * The messaging permissions of the running application.
 */
public interface MessagingSettings {

    boolean canSend();

    boolean canSync();

    boolean isSecure();
}
