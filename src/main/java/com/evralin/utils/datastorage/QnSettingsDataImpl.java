/*
 * Keeps string settings in the Android SharedPreferences store named by settingsName, fetched from
 * the app Context on every call, and renames such a store by moving its XML file on disk.
 */
package com.evralin.utils.datastorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.evralin.utils.device.AppContextHolder;

import java.io.File;

public final class QnSettingsDataImpl extends QnSettingsData {
    private String settingsName;

    @Override
    public void move(String key, String value) {
        Context context = AppContextHolder.getContext();
        // MODE_PRIVATE keeps the store readable only by this app.
        SharedPreferences preferences = context.getSharedPreferences(settingsName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously; its success result is ignored.
        editor.commit();
    }

    @Override
    public String resolvePath(String propName) {
        Context context = AppContextHolder.getContext();
        SharedPreferences preferences = context.getSharedPreferences(settingsName, context.MODE_PRIVATE);
        // null when the key has never been stored.
        return preferences.getString(propName, null);
    }
    
    @Override
    public void remove(String propName) {
        Context context = AppContextHolder.getContext();
        SharedPreferences preferences = context.getSharedPreferences(settingsName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(propName);
        editor.commit();
    }
    
    @Override
    protected void setSettingsName(String name) {
        settingsName = name;
    }
    

    @Override
    protected void rename(String oldName, String newName) {
        Context context = AppContextHolder.getContext();
        ApplicationInfo info =  context.getApplicationInfo();
        String path = info.dataDir + "/shared_prefs/";

        // The shared_prefs folder under the app data directory is tried first, then a fixed
        // alternative folder if that rename fails.
        if (!renameFile(path, oldName, newName)) {
            path = getSharedPrefsPath();
            renameFile(path, oldName, newName);
        }
    }

    private boolean renameFile(String path, String oldName, String newName) {
        oldName = path + oldName + ".xml";
        newName = path + newName + ".xml";
        File file1 = new File(oldName);
        File file2 = new File(newName);

        // Refuses when the target already exists, so settings already under the new name are never
        // overwritten; also false when the old file is missing.
        if (file1.exists() && !file2.exists()) {
            return file1.renameTo(file2);
        } else
            return false;
    }

    private String getSharedPrefsPath() {
        Context context = AppContextHolder.getContext();

        return "/dbdata/databases/" + context.getPackageName()  + "/shared_prefs/";
    }
        
}
