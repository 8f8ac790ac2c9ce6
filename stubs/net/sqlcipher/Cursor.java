/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.Cursor. SQLCipher is native code that does
 * not run here; this stand-in hands the database work on to android.database.sqlite. As in
 * SQLCipher, the cursor is android.database.Cursor under SQLCipher's name.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
