/*
 * Tracks the app's UI language: the user's stored choice, the languages bundled under the
 * "languages" assets folder, and the key that results once "system" is resolved against the device
 * language. The choice is read through settings.resolvePath and written through settings.move
 * under currentLanguageKey, and is treated as "system" when absent. getInstance caches the
 * resolved class and returns null unless the created loader exists and is supported.
 */
package com.evralin.strings;

import com.evralin.datastorage.Assets;
import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;
import com.evralin.utils.Arrays;
import com.evralin.utils.StreamUtils;
import com.evralin.utils.datastorage.QnFilePath;
import com.evralin.utils.datastorage.QnSettingsData;
import com.evralin.utils.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class StringsLoader implements AudioProcessor {

    protected Logger log = Logger.getClassLogger(getClass());
    protected QnFilePath filePath = QnFilePath.getInstance();


    public static StringsLoader getInstance() {
        Class stringsLoaderClass;
        if (instanceClass == null) {
            stringsLoaderClass = classForName("com.evralin.strings.StringsLoader");
            instanceClass = stringsLoaderClass;
        }
        else {
            stringsLoaderClass = instanceClass;
        }

        StringsLoader stringsLoader = (StringsLoader) ComponentFactory.createInstance(stringsLoaderClass);
        if (stringsLoader == null || !stringsLoader.isSupported()) {
            return null;
        }

        return stringsLoader;
    }


    public abstract String getSystemLanguage();

    public abstract boolean loadStrings(Hashtable strings);



    private static QnSettingsData settings = QnSettingsData.getInstance("language.pref");

    static Class instanceClass;


    static Class classForName(String className) {
        try {
            return Class.forName (className);
        } catch (ClassNotFoundException e) {

            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    public Hashtable getAvailableLanguages() {

        Hashtable languages = new Hashtable();
        // English is always listed and needs no asset files. The other languages are added from
        // the .txt files found in the assets folder.
        languages.put("English", "en");

        try {

            Assets assets = Assets.getInstance();
            Vector included = Arrays.toVector(assets.list2("languages"));

            for (Enumeration fileNames = included.elements(); fileNames.hasMoreElements();) {
                String fileName = (String) fileNames.nextElement();

                if (fileName.endsWith(".txt")) {

                    // The key is the text between the first '_' and the first '.'. For example,
                    // "lang_fr.txt" gives "fr", which is listed only if "strings_fr.xml" is also
                    // present.
                    String languageKey = fileName.substring(fileName.indexOf('_') + 1, fileName.indexOf('.'));
                    String stringResources = "strings_" + languageKey + ".xml";

                    if (!included.contains(stringResources)) {
                        // missing stringResource
                        log.warn("Missing: " + stringResources + " language file");
                        continue;
                    }

                    InputStream is = assets.open2("languages" + filePath.getSeparator() + fileName);
                    Vector lines = StreamUtils.readLines(is);
                    // The first line of the .txt file is the language name as the user sees it. It
                    // becomes the map key, and the language key is stored as the value.
                    String localizedLanugageName = (String) lines.elementAt(0);

                    languages.put(localizedLanugageName, languageKey);
                }
            }
        } catch (IOException ex) {
            // An I/O failure ends the scan but keeps what was already collected, so English and
            // earlier languages are still returned.
            ex.printStackTrace();
        }

        return languages;
    }

    protected abstract boolean isSupported();


    public String getCurrentLanguage() {
        String languageKey = getStoredLanguageKey();

        if (languageKey.equals("system")) {
            languageKey = getSystemLanguage();

            // Hashtable.contains checks values, so this tests the language key, not the display
            // name. For example, a device set to "fr" with no bundled French files falls back to
            // "en".
            if (!getAvailableLanguages().contains(languageKey)) {
                languageKey = "en";
            }
        }

        return languageKey;
    }

    public String getStoredLanguageKey() {
        String languageKey;
        try {
            languageKey = settings.resolvePath("currentLanguageKey");

        } catch (IOException ex) {
            ex.printStackTrace();
            languageKey = null;
        }
        return languageKey != null ? languageKey : "system";
    }

    public void setLanguage(String languageKey) {
        try {
            settings.move("currentLanguageKey", languageKey);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public String getResolvedLanguage() {
        // Unlike getCurrentLanguage, a "system" setting here yields the raw device language even
        // when no bundled strings exist for it.
        return getStoredLanguageKey().equals("system") ? getSystemLanguage() : getCurrentLanguage();
    }
}
