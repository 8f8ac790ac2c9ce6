/*
 * Hooks SQLCipher cursor creation so that, once a query is compiled, the StatementImpl receives it
 * and binds its parameters. A binding error is stored in failure rather than thrown, so callers
 * must check that field after the query.
 */
package com.evralin.securesqldatabase;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteCursor;
import net.sqlcipher.database.SQLiteCursorDriver;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteQuery;

class CursorFactory implements SQLiteDatabase.CursorFactory {

    Exception failure;
    final StatementImpl statement;

    CursorFactory(StatementImpl statement) {
        this.statement = statement;
    }

    @Override
    public Cursor newCursor(SQLiteDatabase db,
                            SQLiteCursorDriver masterQuery, String editTable,
                            SQLiteQuery query) {
        // Cleared on every call so that a failure from an earlier query does not linger.
        this.failure = null;
        statement.compiled = query;
        try {
            statement.bindParams();
        } catch (Exception e) {
            this.failure = e;
        }
        // The cursor is returned even when binding failed.
        return new SQLiteCursor(db, masterQuery, editTable, query);
    }
}
