/*
 * String that follows the EncryptedStringValue path but uses the listener's identity transform
 * instead of encryption.
 */
package com.evralin.securesqldatabase;

public class SqlString extends EncryptedStringValue {

    public SqlString() {
    }

    public SqlString(String value) {
        super(value);
    }

    @Override
    protected ByteTransform pickTransform(ResultListener rl) {
        return rl.plainTransform;
    }
}
