/*
 * Base for paired byte conversions; EncryptingTransform reads its keys and HMAC parameters from
 * context, so that field must be set before use.
 */
package com.evralin.securesqldatabase;

import com.evralin.security.CipherException;
import com.evralin.utils.datastorage.SecureStorage;

import java.io.IOException;

public abstract class ByteTransform {

    protected SecureStorage context;

    public abstract byte[] encrypt(byte[] clearData) throws CipherException, IOException;

    public abstract byte[] decrypt(byte[] encrData);

}
