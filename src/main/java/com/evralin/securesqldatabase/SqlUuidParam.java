/*
 * Byte array that follows the SqlBytes path with the identity transform, so the bytes are stored
 * as given.
 */
package com.evralin.securesqldatabase;

public class SqlUuidParam extends SqlBytes {

    public SqlUuidParam() {
    }

    public SqlUuidParam(byte[] value) {
        super(value);
    }

    @Override
    protected ByteTransform pickTransform(ResultListener rl) {
        return rl.plainTransform;
    }
}
