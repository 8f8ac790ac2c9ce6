/*
 * Abstract settings store located by name. getInstance asks ComponentFactory for an instance of a
 * class loaded once by name and gives it the settings name, while rename2 creates an instance with
 * no name set only to rename stored settings.
 */
package com.evralin.utils.datastorage;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;

public abstract class QnSettingsData implements AudioProcessor, Settings2 {
  
    /**
     * Cached after the first lookup and shared by getInstance and rename2.
     */
    static Class settingsClass;

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    public static QnSettingsData getInstance(String name) {
        if (settingsClass == null) {
            settingsClass = loadClass("com.evralin.utils.datastorage.QnSettingsData");
        }

        QnSettingsData result = (QnSettingsData)ComponentFactory.createInstance(settingsClass);
        if (result != null) {
            result.setSettingsName(name);
        }

        return result;
    }
    
    /**
     * Works on names alone, so no settings name is set; nothing happens when no instance is
     * produced.
     */
    public static void rename2(String oldName, String newName) {
        if (settingsClass == null) {
            settingsClass = loadClass("com.evralin.utils.datastorage.QnSettingsData");
        }

        QnSettingsData result = (QnSettingsData)ComponentFactory.createInstance(settingsClass);
        if (result != null) {
            result.rename(oldName, newName);
        }
    }
    
    protected abstract void setSettingsName(String str);
    
    protected abstract void rename(String str, String str2);
        
}
