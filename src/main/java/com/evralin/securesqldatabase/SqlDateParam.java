/*
 * Stores a Date as whole seconds since the epoch in the inherited long.
 */
package com.evralin.securesqldatabase;

import java.util.Date;

public class SqlDateParam extends ChangesBinder {

    public SqlDateParam() {
    }

    public SqlDateParam(Date value) {
        // Integer division drops milliseconds: a Date at 1500 ms stores 1, and getDate returns
        // 1000 ms.
        super(value.getTime() / 1000);
    }

    @Override
    public int getInt() {
        throw new RuntimeException("not implemented");
    }

    @Override
    public long getLong() {
        throw new RuntimeException("not implemented");
    }

    @Override
    public Date getDate() {
        return new Date(number * 1000);
    }
}
