/*
 * Unit of work whose run may fail with cipher or I/O errors.
 */
package com.evralin.securesqldatabase;

import com.evralin.security.CipherException;

import java.io.IOException;

public abstract class Transaction {

    public Transaction() {
    }

    public abstract void run() throws CipherException, IOException;
}
