/*
 * Long value passed through the listener's plainTransform: encoded before binding and decoded
 * after reading, unchanged when no listener is attached.
 */
package com.evralin.securesqldatabase;

public class SqlInt extends ChangesBinder {

    public SqlInt() {
    }

    public SqlInt(long value) {
        super(value);
    }

    @Override
    public void bindParam(int col, Statement q) {
        if (q.listener != null) {
            number = q.listener.plainTransform.encode(number);
        }
        super.bindParam(col, q);
    }

    @Override
    public void readColumn(int col, Result r) {
        super.readColumn(col, r);
        if (r.listener != null) {
            // Decodes only after super has loaded the raw column value.
            number = r.listener.plainTransform.decode(number);
        }
    }
}
