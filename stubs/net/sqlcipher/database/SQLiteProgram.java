/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteProgram (SQLCipher is native
 * code that does not run here): a compiled statement of android.database.sqlite, with the members
 * the code calls.
 */
package net.sqlcipher.database;

public abstract class SQLiteProgram {

    final android.database.sqlite.SQLiteProgram program;

    SQLiteProgram(android.database.sqlite.SQLiteProgram program) {
        this.program = program;
    }

    public void bindNull(int index) {
        program.bindNull(index);
    }

    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    public void bindString(int index, String value) {
        program.bindString(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        program.bindBlob(index, value);
    }

    public void close() {
        program.close();
    }
}
