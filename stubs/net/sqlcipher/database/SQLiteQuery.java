/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteQuery (SQLCipher is native
 * code that does not run here): the query of android.database.sqlite that a cursor reads.
 */
package net.sqlcipher.database;

public class SQLiteQuery extends SQLiteProgram {

    SQLiteQuery(android.database.sqlite.SQLiteQuery query) {
        super(query);
    }
}
