/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.database.SQLiteCursorDriver (SQLCipher is
 * native code that does not run here): carries the cursor driver of android.database.sqlite to
 * the cursor.
 */
package net.sqlcipher.database;

/**
 * A class holding Android's driver, where SQLCipher declares an interface.
 */
public class SQLiteCursorDriver {

    final android.database.sqlite.SQLiteCursorDriver driver;

    SQLiteCursorDriver(android.database.sqlite.SQLiteCursorDriver driver) {
        this.driver = driver;
    }
}
