/*
 * Converts a string parameter before binding and converts it back after reading, but only when a
 * ResultListener is attached and the value is not null. The text is UTF-8 encoded, passed through
 * pickTransform, and held as a string; otherwise it passes through as plain text.
 */
package com.evralin.securesqldatabase;

import com.evralin.security.CipherException;
import com.evralin.utils.Arrays;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class EncryptedStringValue extends IntegrityCheckBinder {

    public EncryptedStringValue() {
    }

    public EncryptedStringValue(String value) {
        super(value);
    }

    @Override
    public void bindParam(int col, Statement q) throws CipherException, IOException {
        if (q.listener != null && value != null) {
            // Overwrites value, so after binding the field holds the converted text rather than
            // the caller's string.
            value = Arrays.bytesToString(pickTransform(q.listener).encrypt(value.getBytes("UTF8")));
        }
        super.bindParam(col, q);
    }

    @Override
    public void readColumn(int col, Result r) throws UnsupportedEncodingException {
        super.readColumn(col, r);
        // Order matters: super fills value from the column first, and only then is it parsed with
        // Arrays.fromHex and decrypted.
        if (r.listener != null && value != null) {
            value = new String(pickTransform(r.listener).decrypt(Arrays.fromHex(value)), "UTF8");
        }
    }

    @Override
    protected ByteTransform pickTransform(ResultListener rl) {
        return rl.encryptor;
    }
}
