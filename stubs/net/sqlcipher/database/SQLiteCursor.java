/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteCursor (SQLCipher is native
 * code that does not run here): the cursor of android.database.sqlite under SQLCipher's name.
 */
package net.sqlcipher.database;

/**
 * Ignores the db argument, which SQLCipher's cursor keeps.
 */
public class SQLiteCursor extends android.database.sqlite.SQLiteCursor implements net.sqlcipher.Cursor {

    public SQLiteCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(driver.driver, editTable, (android.database.sqlite.SQLiteQuery) query.program);
    }
}
