/*
 * Keeps an in-memory list of named byte arrays and saves or loads it as one file of consecutive
 * records, each a UTF name, then an int length, then that many bytes. addEntry copies its input,
 * and getEntryBytes looks entries up by name, ignoring case. readFromFile appends to whatever
 * entries the list already holds.
 */
package com.evralin.utils.datastorage;

import java.io.IOException;
import java.util.Vector;

public class NamedBlobStore {

    Vector entries = new Vector(9);

    void addEntry(String name, byte[] data) {
        // make a deep copy
        byte[] bytes = new byte[data.length];
        System.arraycopy(data, 0, bytes, 0, data.length);

        // add new entry
        BlobEntry entry = new BlobEntry(name, bytes);
        entries.addElement(entry);
    }

    byte[] getEntryBytes(String name) {
        int nObjects = entries.size();

        // This is a linear scan, and since names may repeat, the earliest added match wins.
        for (int i = 0; i < nObjects; i++)
        {
            BlobEntry entry = (BlobEntry)entries.elementAt(i);
            if (entry.name.equalsIgnoreCase(name)) {
                // The stored array itself is returned, so any changes the caller makes alter the
                // entry.
                return entry.bytes;
            }
        }
        // not found: raise an undeclared IOException
        throw sneakyThrow(new IOException());
    }

    void writeToFile(String name) throws IOException {
        RawFile res = new RawFile(name, "rw");
        int nObjects = entries.size();

        for (int i = 0; i < nObjects; i++)
        {
            BlobEntry entry = (BlobEntry)entries.elementAt(i);
            res.writeUTF(entry.name);
            res.writeInt(entry.bytes.length);
            res.write(entry.bytes);
        }

        // Dropping the bytes after the last record matters when the file previously held a longer
        // store.
        res.truncate(res.getFilePointer());
        res.close();
    }

    void readFromFile(String name) {
        RawFile src = new RawFile(name, "r");
        try {
            // Reading stops at a null name or at the first IOException, such as the end of the
            // data, and entries read before that stay in the list.
            while (true) {
                String entryName = src.readUTF();
                if (entryName == null)
                    break;

                int bytesRequired = src.readInt();
                byte[] bytes = new byte[bytesRequired];

                src.readFully(bytes);
                entries.addElement(new BlobEntry(entryName, bytes));
            }
        }
        catch (IOException e) {
            // stop reading
        }

        src.close();
    }

    /**
     * The unchecked cast lets a checked exception leave a method that declares none, and the
     * caller's throw is never reached because this method always throws.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
