/*
 * Opens and closes the SQLCipher database for SecureSqlDatabase. With a key source, it prepares
 * the key manager and, when that reports valid, opens with the key in x'…' form, falling back to
 * the x"…" form plus cipher migration. It then rekeys to the key followed by the manager's name,
 * while an invalid manager opens directly with that combined form. Without a key source it opens
 * with an empty key, and every path ends with an integrity check.
 */
package com.evralin.securesqldatabase;

import net.sqlcipher.database.SQLiteDatabase;

public class SecureSqlDatabaseImpl extends SecureSqlDatabase {

    @Override
    protected void openDatabase(boolean keepDb)
    {
        try {
            // A keepDb of false always fails here, so only openWithRecovery's call can open a
            // file.
            if(!keepDb)
                throw new Exception("in-memory DBs not supported");
            if(isSecure()) {
                keyManager.prepare();
                if(keyManager.isValid()) {
                    try {
                        db = SQLiteDatabase.openOrCreateDatabase(path, (new StringBuffer()).append("x'").append(keySource.getFileEncryptionKeyString()).append("'").toString(), null);
                        checkReadable();
                    }
                    catch(Exception e) {
                        LOG.warn((new StringBuffer()).append("cannot open ").append(path).append(", trying with old key format, and rekey with the correct format, if successful").toString());
                        db = SQLiteDatabase.openOrCreateDatabase(path, (new StringBuffer()).append("x\"").append(keySource.getFileEncryptionKeyString()).append("\"").toString(), null);
                        migrateCipher();
                    }
                    execute(new SqlQuery((new StringBuffer()).append("PRAGMA rekey = \"x'").append(keySource.getFileEncryptionKeyString()).append(keyManager.getName()).append("'\"").toString()));
                } else {
                    db = SQLiteDatabase.openOrCreateDatabase(path, (new StringBuffer()).append("x'").append(keySource.getFileEncryptionKeyString()).append(keyManager.getName()).append("'").toString(), null);
                }
            } else {
                db = SQLiteDatabase.openOrCreateDatabase(path, "", null);
            }
            checkIntegrity();
        } catch (Throwable t) {
            // Any failure, checked or not, reaches openWithRecovery, which logs it, closes and may
            // retry once.
            throw SecureSqlDatabaseImpl.<RuntimeException>sneakyThrow(t);
        }
    }

    @Override
    protected void closeDatabase()
    {
        ((SQLiteDatabase)db).close();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
