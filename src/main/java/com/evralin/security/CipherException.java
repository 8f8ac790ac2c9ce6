/*
 * Checked exception for failed cipher, hash and key operations, carrying a message and,
 * optionally, the cause.
 */
package com.evralin.security;

/**
 * Raised when an encryption, decryption, hashing or key operation cannot be carried out.
 */
public class CipherException extends Exception {

    public CipherException(String message) {
        super(message);
    }

    public CipherException(String message, Throwable cause) {
        super(message, cause);
    }
}
