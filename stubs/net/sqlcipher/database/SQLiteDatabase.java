/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteDatabase. SQLCipher is native
 * code that does not run here; this stand-in hands the database work on to
 * android.database.sqlite (which Robolectric runs natively), with only the members the code calls.
 * It does NOT encrypt the database file: the password/key passed to openOrCreateDatabase is
 * accepted and not used, and SQLCipher's own PRAGMAs (rekey, cipher_*) are unknown to plain SQLite,
 * which ignores them. The app's securesqldatabase layer still encrypts and authenticates the
 * values it stores.
 */
package net.sqlcipher.database;

import net.sqlcipher.Cursor;

public class SQLiteDatabase {

    public interface CursorFactory {
        Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query);
    }

    private final android.database.sqlite.SQLiteDatabase db;
    private final CursorFactory factory;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db, CursorFactory factory) {
        this.db = db;
        this.factory = factory;
    }

    /**
     * SQLCipher loads its ICU collation data from the folder given here. Android's SQLite, which
     * does the work in this stand-in, brings its own collation, so the folder is not needed.
     */
    public static void setICURoot(String path) {
    }

    /**
     * The password (SQLCipher's key) is not used: the file is plain SQLite. Like SQLCipher, the
     * database has one connection, so raw SAVEPOINTs and changes() see the same session.
     */
    public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory) {
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null);
        db.disableWriteAheadLogging();
        return new SQLiteDatabase(db, factory);
    }

    public Cursor rawQueryWithFactory(final CursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable) {
        return (Cursor) db.rawQueryWithFactory(new android.database.sqlite.SQLiteDatabase.CursorFactory() {
            @Override
            public android.database.Cursor newCursor(android.database.sqlite.SQLiteDatabase androidDb,
                    android.database.sqlite.SQLiteCursorDriver masterQuery, String table,
                    android.database.sqlite.SQLiteQuery query) {
                SQLiteCursorDriver driver = new SQLiteCursorDriver(masterQuery);
                SQLiteQuery q = new SQLiteQuery(query);
                CursorFactory f = cursorFactory != null ? cursorFactory : factory;
                return f != null ? f.newCursor(SQLiteDatabase.this, driver, table, q)
                        : new SQLiteCursor(SQLiteDatabase.this, driver, table, q);
            }
        }, sql, selectionArgs, editTable);
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(db.compileStatement(sql));
    }

    /**
     * Runs the statement and drops any rows it returns (PRAGMA journal_mode answers with one), as
     * SQLCipher's rawExecSQL does.
     */
    public void rawExecSQL(String sql) {
        android.database.Cursor cursor = db.rawQuery(sql, null);
        try {
            cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void close() {
        db.close();
    }
}
