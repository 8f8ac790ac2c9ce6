/*
 * Binds a String parameter and reads a string column back into the same field, with no
 * transformation; EncryptedStringValue wraps these two steps.
 */
package com.evralin.securesqldatabase;

import com.evralin.security.CipherException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class IntegrityCheckBinder extends ParamBinder {

    protected String value;

    public IntegrityCheckBinder() {
    }

    /**
     * value may be null; subclasses then skip their transform.
     */
    public IntegrityCheckBinder(String value) {
        this.value = value;
    }

    @Override
    public void bindParam(int col, Statement q) throws CipherException, IOException {
        q.bind(col, value);
    }

    @Override
    public void readColumn(int col, Result r) throws UnsupportedEncodingException {
        value = r.getString(col);
    }

    @Override
    public String getString() {
        return value;
    }
}
