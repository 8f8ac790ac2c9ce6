/*
 * Stores a boolean as 1 or 0 in the inherited long and disables the numeric getters.
 */
package com.evralin.securesqldatabase;

public class SqlBooleanParam extends ChangesBinder {

    public SqlBooleanParam() {
    }

    public SqlBooleanParam(boolean val) {
        super(val ? 1 : 0);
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
    public boolean getBoolean() {
        // Any other stored value, such as 2 read from a column, reads as false.
        return number == 1;
    }
}
