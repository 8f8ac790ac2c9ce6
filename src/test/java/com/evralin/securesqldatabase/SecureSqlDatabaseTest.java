/*
 * Runs a real encrypted table through SecureSqlDatabase. A SecureStorage opened with a password
 * supplies the keys, and EncryptedDatabase opens the database in that storage's directory. Each
 * SqlQuery carries its own parameter binders and the value classes that decode each result column
 * in order. Reading the secret column as BlobValue shows its stored form, and the rest checks that
 * the HMAC refuses a foreign key and a changed byte.
 */
package com.evralin.securesqldatabase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evralin.channelkeys.EncryptedDatabase;
import com.evralin.utils.datastorage.SecureStorage;
import com.evralin.utils.device.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A row goes in and out through SecureSqlDatabase, Statement and the binders; SqlBytes and
 * EncryptedStringValue are stored encrypted with an HMAC, which rejects a changed value or a
 * wrong key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SecureSqlDatabaseTest {

    /** Binders transform their values as they bind, so each run takes a new query. */
    private static SqlQuery select() {
        // One placeholder for the name, and three result classes matching note, secret and n in
        // the order they are selected.
        return new SqlQuery("SELECT note, secret, n FROM t WHERE name=?1",
                new ParamBinder[]{new SqlString("alice")},
                new Class[]{EncryptedStringValue.class, SqlBytes.class, SqlInt.class});
    }

    /**
     * Passes only if decrypt throws with exactly this message; any other exception fails on the
     * message check.
     */
    private static void assertRejected(ByteTransform transform, byte[] stored) {
        try {
            transform.decrypt(stored);
            fail("value accepted");
        } catch (Exception e) {
            assertEquals("hmac mismatch", e.getMessage());
        }
    }

    @Test
    public void storesEncryptedRowAndCatchesTampering() throws Exception {
        // SecureStorage works from the application context, so it is set before any storage is
        // made.
        AppContextHolder.setContext(RuntimeEnvironment.getApplication());
        SecureStorage storage = new SecureStorage("dbtest");
        assertTrue(storage.openOrCreate("password"));
        EncryptedDatabase encrypted = new EncryptedDatabase(storage.getDirectoryName(), "test.db", storage, true);
        SecureSqlDatabase db = encrypted.getDatabase();
        assertTrue(db.isOpen());

        byte[] secret = "top secret".getBytes("UTF-8");
        db.execute(new SqlQuery("CREATE TABLE t(name TEXT, note TEXT, secret BLOB, n INTEGER)"));
        SqlQuery insert = new SqlQuery("INSERT INTO t (name, note, secret, n) VALUES (?1, ?2, ?3, ?4)",
                new ParamBinder[]{new SqlString("alice"), new EncryptedStringValue("hello"),
                        new SqlBytes(secret), new SqlInt(42)});
        db.execute(insert);
        // After the single insert the index reads 1.
        assertEquals(1, insert.getCurrentIndex());

        SqlQuery select = select();
        db.execute(select);
        assertEquals(1, select.getResultCount());
        // Reading the row through the typed classes turns the stored values back into plain ones.
        assertEquals("hello", select.getValue(0, 0).getString());
        assertArrayEquals(secret, select.getValue(0, 1).getBytes());
        assertEquals(42, select.getValue(0, 2).getInt());

        // On disk the secret is nonce + HMAC + ciphertext, not the plain bytes.
        SqlQuery raw = new SqlQuery("SELECT secret FROM t", new Class[]{BlobValue.class});
        db.execute(raw);
        byte[] stored = raw.getValue(0, 0).getBytes();
        // The overhead is 32 bytes in all: the 10-byte secret is stored as 42.
        assertEquals(secret.length + 32, stored.length);

        // The keys of another storage do not pass the HMAC check.
        SecureStorage other = new SecureStorage("other");
        assertTrue(other.openOrCreate("another password"));
        EncryptingTransform wrongKey = new EncryptingTransform();
        // The transform takes its keys from the context it is given, here the other storage.
        wrongKey.context = other;
        assertRejected(wrongKey, stored);

        // A changed ciphertext byte in the database fails the HMAC check: decrypt refuses it, and
        // the row read back keeps the stored bytes instead of giving out a plain value.
        byte[] tampered = stored.clone();
        // Flips the lowest bit of the last byte.
        tampered[tampered.length - 1] ^= 1;
        // Bound as BlobValue, the changed bytes are written as they are, with no new encryption or
        // HMAC.
        db.execute(new SqlQuery("UPDATE t SET secret=?1", new ParamBinder[]{new BlobValue(tampered)}));
        // The database's own transform, holding the right key, still refuses them, so the failure
        // comes from the change alone.
        assertRejected(db.listener.encryptor, tampered);
        select = select();
        db.execute(select);
        // The failed check does not drop the row: the result count stays 1.
        assertEquals(1, select.getResultCount());
        assertArrayEquals(tampered, select.getValue(0, 1).getBytes());
        encrypted.close();
    }
}
