/*
 * Holds one long that is bound as a parameter and read back from a column; subclasses reinterpret
 * it as an int, boolean or date.
 */
package com.evralin.securesqldatabase;

public class ChangesBinder extends ParamBinder {

    protected long number = 0L;

    public ChangesBinder() {
    }

    public ChangesBinder(long value) {
        this.number = value;
    }

    @Override
    public void bindParam(int col, Statement q) {
        q.bind(col, number);
    }

    @Override
    public void readColumn(int col, Result r) {
        number = r.getLong(col);
    }

    @Override
    public int getInt() {
        // The narrowing cast keeps only the low 32 bits, so values outside int range wrap.
        return (int) number;
    }

    @Override
    public long getLong() {
        return number;
    }
}
