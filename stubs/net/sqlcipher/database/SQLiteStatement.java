/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteStatement (SQLCipher is native
 * code that does not run here): hands on to android.database.sqlite.SQLiteStatement.
 */
package net.sqlcipher.database;

public class SQLiteStatement extends SQLiteProgram {

    SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        super(statement);
    }

    public void execute() {
        ((android.database.sqlite.SQLiteStatement) program).execute();
    }
}
