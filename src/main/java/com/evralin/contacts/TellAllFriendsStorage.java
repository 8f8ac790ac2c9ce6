/*
 * Keeps two invite settings as strings in a SettingsStore file inside secure storage: the
 * don't-ask flag and the last invite time in milliseconds. openPrefs creates the store on first
 * use and caches it, and throws IOException while the storage is missing or closed. Every accessor
 * catches that exception, so reads fall back to defaults and writes are dropped with a printed
 * stack trace.
 */
package com.evralin.contacts;

import com.evralin.engine2.DataStorageProvider;
import com.evralin.utils.datastorage.SecureStorage;
import com.evralin.utils.datastorage.SettingsStore;

class TellAllFriendsStorage {

    private final bm manager;
    private final String prefFileName = "TellAllFriends.pref";
    private final String dontAskKey = "TELL_ALL_FRIENDS_DONT_ASK_AGAIN";
    private final String lastInviteKey = "TELL_ALL_FRIENDS_LAST_INVITE_NAGGING_TIMESTAMP";

    private SettingsStore prefs;
    private DataStorageProvider storageProvider;

    public TellAllFriendsStorage(bm manager, DataStorageProvider storageProvider) {
        this.manager = manager;
        this.storageProvider = storageProvider;
    }

    private SettingsStore openPrefs() throws java.io.IOException {
        // Once created, the cached store is returned without checking the storage again.
        if (prefs == null) {
            SecureStorage storage = storageProvider.getDataStorage();
            if (storage != null && storage.isOpened()) {
                prefs = new SettingsStore(storage, prefFileName);
            } else {
                throw new java.io.IOException("Secure storage not available.");
            }
        }
        return prefs;
    }

    public boolean isDontAskAgain() {
        // without storage the prompt counts as declined
        boolean value = true;
        try {
            // Only the stored text "true" gives true; a missing key reads as "false".
            value = openPrefs().getOrDefault(dontAskKey, String.valueOf(false)).equals(
                    String.valueOf(true));
        } catch (java.io.IOException e) {
        }
        return value;
    }

    public void setDontAskAgain(boolean value) {
        try {
            openPrefs().put(dontAskKey, String.valueOf(value));
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    public long getLastInviteTime() {
        long value = 0;
        try {
            // Gives 0 when the key is missing or the storage is unavailable.
            value = Long.parseLong(openPrefs().getOrDefault(lastInviteKey, "0"));
        } catch (java.io.IOException e) {
        }
        return value;
    }

    public long timeSinceLastInvite() {
        // With no recorded invite this equals the current epoch time in milliseconds, far above
        // bm's default period, so an invite counts as due.
        return System.currentTimeMillis() - getLastInviteTime();
    }

    public void updateLastInviteTime() {
        long time = System.currentTimeMillis();
        try {
            openPrefs().put(lastInviteKey, String.valueOf(time));
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }
}
