/*
 * Keeps string settings in a Hashtable that is loaded at construction from an EncryptedFile opened
 * through the given SecureStorage. The whole table is written back on each put or remove. The file
 * holds alternating UTF key and value strings. putValue changes only memory, so a later save call
 * is needed to persist it, and getLong and putLong store numbers as decimal text.
 */
package com.evralin.utils.datastorage;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class SettingsStore implements Settings2 {

    private SecureStorage storage;
    private String filename;

    private Hashtable values;

    public SettingsStore(SecureStorage storage, String filename) {
        this.storage = storage;
        this.filename = filename;
        this.values = new Hashtable();
        loadSettings();
    }

    private void loadSettings() {
        EncryptedFile data;
        try {
            data = storage.openForRead(filename);
        } catch(IOException ex) {
            // A file that cannot be opened leaves the settings empty rather than failing
            // construction.
            return;
        }
        try
        {
            // Each pair is read key first, then value, matching the order in which save writes
            // them.
            while (!data.isAtEnd()) {
                String key = data.readUTF();
                String value = data.readUTF();
                values.put(key, value);
            }
        } catch (IOException e) {
            // Pairs read before the error are kept.
            e.printStackTrace();
        }
        data.close();
    }

    public void save() throws IOException {
        // Every key is rewritten, so the file mirrors the whole map.
        EncryptedFile data = storage.openForWrite(filename);
        try {
            Enumeration keys = values.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                data.writeUTF(key);
                data.writeUTF((String)this.values.get(key));
            }
        }
        finally {
            data.close();
        }
    }

    public synchronized void put(String key, String value) throws IOException {
        putValue(key, value);
        save();
    }

    @Override
    public void move(String key, String value) throws IOException {
        put(key, value);
    }

    public synchronized void putValue(String key, String value) {
        // Hashtable rejects a null key or value with a NullPointerException.
        this.values.put(key, value);
    }

    public synchronized String get(String key) {
        return (String)this.values.get(key);
    }

    @Override
    public String resolvePath(String key) {
        return get(key);
    }

    @Override
    public synchronized void remove(String key) throws IOException {
        this.values.remove(key);
        save();
    }

    public synchronized String getOrDefault(String key, String defaultValue) {
        String result = (String)this.values.get(key);
        return (result == null) ? defaultValue : result;
    }

    public long getLong(String key, long defaultValue) {
        String value = getOrDefault(key,null);
        long result = defaultValue;
        if (value != null)
        {
            try {
                // Unparsable text such as "12a" leaves result at defaultValue.
                result = Long.parseLong(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void putLong(String key, long value) {
        try {
            // A failed save is only printed, and the new value still stays in memory.
            put(key, String.valueOf(value));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
