/*
 * Holds either a password or an already derived key byte array, and turns the password into a key
 * on demand through the shared HashingServices instance. deriveKey returns the cached array when
 * one is present; otherwise it derives one from the password and salt and keeps it.
 */
package com.evralin.connection.handlers;

import com.evralin.security.CipherException;
import com.evralin.security.HashingServices;

public class EncryptionKey {
    private static HashingServices hasher = HashingServices.getInstance();
    private String password;
    private byte[] derivedKey;

    public EncryptionKey(String password) {
        this.password = password;
    }

    public EncryptionKey(EncryptionKey copy) {
        this.password = copy.password;
        // The derived key array is shared with the source object, not cloned.
        this.derivedKey = copy.derivedKey;
    }

    public EncryptionKey(byte[] derivedKey) {
        this.derivedKey = derivedKey;
    }

    public boolean hasPassword() {
        // A null password and an empty password both count as absent.
        if (this.password == null || this.password.length() <= 0) {
            return false;
        }
        return true;
    }

    public String getPassword() {
        return this.password;
    }

    public boolean hasKey() {
        return this.derivedKey != null || hasPassword();
    }

    // Derives a 32-byte key from the password on first use and caches it
    byte[] deriveKey(String salt) throws CipherException {
        // The cached key is returned whatever salt is passed, so a later call with a different
        // salt still gets the first result.
        if (this.derivedKey != null) {
            return this.derivedKey;
        }
        if (!hasPassword()) {
            // With neither a key nor a usable password, the caller gets null rather than an
            // exception.
            return null;
        }
        this.derivedKey = hasher.deriveKey(this.password, salt, 32, 1000);
        return this.derivedKey;
    }
}
