/*
 * Opens an encrypted SQL database and acts as its key manager, with a header message stored in a
 * companion "-inf" file that holds a 16-byte salt and a weight. prepare loads, marks or creates
 * that header depending on which files exist, and getName turns the salt into a string. attachAll
 * links helpers to the open database and notifies them on open and close.
 */
package com.evralin.channelkeys;

import com.evralin.messages.Sample;
import com.evralin.securesqldatabase.CipherKeyManager;
import com.evralin.securesqldatabase.SecureSqlDatabase;
import com.evralin.security.SecureRandom;
import com.evralin.utils.Arrays;
import com.evralin.utils.QnVersion;
import com.evralin.utils.datastorage.RawFile;
import com.evralin.utils.datastorage.SecureStorage;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class EncryptedDatabase implements CipherKeyManager {
    /**
     * Holds the helpers attached so far, which are told of open and close; only close empties it,
     * so repeated attachAll calls add to it.
     */
    private Vector pending = new Vector();

    public final String databaseName;

    private final Sample header = new Sample();

    private SecureStorage storage;
    private SecureSqlDatabase database;

    public EncryptedDatabase(String basePath, String databaseName, SecureStorage storage, boolean notify) {
        this.databaseName = databaseName;
        this.storage = storage;
        database = SecureSqlDatabase.getInstance();

        // The database gets this object as its key manager only when notify is true; otherwise it
        // gets null.
        database.open(basePath, databaseName, storage, notify ? this : null);
    }

    public void close() {
        notifyClose();
        pending.removeAllElements();
        database.close();
    }

    public SecureSqlDatabase getDatabase() {
        return database;
    }

    /**
     * Attaches helpers in array order. At the first failure, close() notifies only the helpers
     * already attached, empties the list, closes the database and returns false. If the database
     * is not open, no helper is touched and the result is false.
     */
    public boolean attachAll(DatabaseHelper[] helpers) {
        boolean success = false;

        if (database.isOpen()) {
            for (int i = 0; i < helpers.length; i++) {
                if (helpers[i].attach()) {
                    pending.addElement(helpers[i]);
                } else {
                    close();
                    return false;
                }
            }

            notifyOpen();
            success = true;
        }

        return success;
    }

    private void notifyOpen() {
        final Enumeration enumeration = pending.elements();

        while (enumeration.hasMoreElements()) {
            DatabaseHelper _helper = (DatabaseHelper) enumeration.nextElement();
            _helper.notifyOpen();
        }
    }

    private void notifyClose() {
        final Enumeration enumeration = pending.elements();

        while (enumeration.hasMoreElements()) {
            final DatabaseHelper _helper = (DatabaseHelper) enumeration.nextElement();
            _helper.notifyClose();
        }
    }

    private String infoFileName() {
        return databaseName + "-inf";
    }

    @Override
    public void prepare() throws IOException {
        // read existing information file
        if (storage.fileExists(infoFileName())) {
            final RawFile raw = new RawFile(storage.resolvePath(infoFileName()), "r");
            ProtoStreamUtil.readMessage(raw, header);

            raw.close();
        } else {
            // A database file without an info file gets weight 2.21, the only value isValid
            // accepts, and nothing is written. With neither file present, a fresh salt is made and
            // saved.
            if (storage.fileExists(databaseName))
                header.setWeight(2.21);
            else {
                header.setWeight(3.01);
                newSalt();

                writeInfoFile();
            }
        }
    }

    @Override
    public void writeInfoFile() throws IOException {
        // Every write stores weight 3.01, so isValid returns false after any write.
        header.setWeight(3.01);
        final RawFile raw = new RawFile(storage.resolvePath(infoFileName()), "rw");

        // create information file
        ProtoStreamUtil.writeMessage(raw, header);
        raw.close();
    }

    private void newSalt() {
        final byte[] salt = new byte[16];
        final SecureRandom random = SecureRandom.getInstance();

        random.nextBytes(salt);
        header.setData(salt);
    }

    @Override
    public String getName() {
        // Makes a salt on first use if neither prepare nor reset has set one.
        if (header.getData() == null)
            newSalt();

        return Arrays.bytesToString(header.getData());
    }

    @Override
    public double getScore() {
        return header.getWeight();
    }

    @Override
    public void reset() throws IOException {
        // Takes the first 16 bytes of the database file as the salt.
        final RawFile raw = new RawFile(database.getPath(), "r", true);
        final byte[] buffer = new byte[16];

        raw.read(buffer, 0, buffer.length);
        header.setData(buffer);

        raw.close();
    }

    @Override
    public boolean isValid() {
        return header.getWeight() == 2.21;
    }

    @Override
    public void remove() throws IOException {
        // Debug builds keep the database, -wal and -shm files under a ".backup" name instead of
        // deleting them; the info file is deleted either way.
        if (QnVersion.isDebugBuild()) {
            final String newName = databaseName + ".backup";

            storage.renameFile(databaseName, newName);
            storage.renameFile(databaseName + "-wal", newName + "-wal");
            storage.renameFile(databaseName + "-shm", newName + "-shm");
        } else {
            storage.deleteFile(databaseName);
            storage.deleteFile(databaseName + "-wal");
            storage.deleteFile(databaseName + "-shm");
        }

        storage.deleteFile(infoFileName());
    }
}
