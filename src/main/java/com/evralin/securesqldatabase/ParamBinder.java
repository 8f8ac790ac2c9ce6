/*
 * Base for typed SQL values: each subclass binds its value into a Statement column and reads it
 * back from a Result column. Getters throw unless a subclass overrides them, so only the matching
 * getter works. pickTransform chooses a ByteTransform from the listener for subclasses that
 * encrypt or encode.
 */
package com.evralin.securesqldatabase;

import com.evralin.security.CipherException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;

public abstract class ParamBinder {

    public abstract void bindParam(int col, Statement q) throws CipherException, IOException;

    public abstract void readColumn(int col, Result r) throws UnsupportedEncodingException;

    public int getInt() {
        throw new RuntimeException("not implemented");
    }

    public long getLong() {
        throw new RuntimeException("not implemented");
    }

    public Date getDate() {
        throw new RuntimeException("not implemented");
    }

    public String getString() {
        throw new RuntimeException("not implemented");
    }

    public byte[] getBytes() {
        throw new RuntimeException("not implemented");
    }

    public boolean getBoolean() {
        throw new RuntimeException("not implemented");
    }

    protected ByteTransform pickTransform(ResultListener rl) {
        throw new RuntimeException("not implemented");
    }
}
