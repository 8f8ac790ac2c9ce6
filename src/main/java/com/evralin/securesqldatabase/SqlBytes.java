/*
 * Byte array encrypted with the listener's encryptor before binding and decrypted after reading;
 * without a listener, or for null bytes, it acts as BlobValue.
 */
package com.evralin.securesqldatabase;

import com.evralin.security.CipherException;

import java.io.IOException;

public class SqlBytes extends BlobValue {

    public SqlBytes() {
    }

    public SqlBytes(byte[] value) {
        super(value);
    }

    @Override
    public void bindParam(int col, Statement q) throws CipherException, IOException {
        if (q.listener != null && bytes != null) {
            // The field is overwritten with the encrypted form, so getBytes after binding returns
            // ciphertext.
            bytes = pickTransform(q.listener).encrypt(bytes);
        }
        super.bindParam(col, q);
    }

    @Override
    public void readColumn(int col, Result r) {
        super.readColumn(col, r);
        // Runs after super has loaded the column, so decrypt sees the stored bytes.
        if (r.listener != null && bytes != null) {
            bytes = pickTransform(r.listener).decrypt(bytes);
        }
    }

    @Override
    protected ByteTransform pickTransform(ResultListener rl) {
        return rl.encryptor;
    }
}
