/*
 * Binds a byte array as a statement parameter and reads a blob column back into the same field,
 * with no transformation.
 */
package com.evralin.securesqldatabase;

import com.evralin.security.CipherException;

import java.io.IOException;

public class BlobValue extends ParamBinder {

    protected byte[] bytes;

    public BlobValue() {
    }

    public BlobValue(byte[] value) {
        this.bytes = value;
    }

    @Override
    public void bindParam(int col, Statement q) throws CipherException, IOException {
        q.bind(col, bytes);
    }

    @Override
    public void readColumn(int col, Result r) {
        // Replaces any bytes given to the constructor, so getBytes then returns the column value.
        bytes = r.getBlob(col);
    }

    @Override
    public byte[] getBytes() {
        return bytes;
    }
}
