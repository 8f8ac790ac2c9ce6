/*
 * Named Signal whose public fields are filled before processing; for example, visitConfigure sets
 * two strings and the key.
 */
package com.evralin.connection.handlers;

import com.evralin.utils.a.Signal;

public class PasswordState extends Signal {
    public String firstPart;
    public String thirdPart;
    public String fourthPart;
    public EncryptionKey key;

    public PasswordState(String name) {
        super(name);
    }
}
