/*
 * Resolves the locale-strings class once, caches it in instanceClass, and returns whatever
 * ComponentFactory.createInstance produces for it, with no support check. Subclasses map a
 * language to a Comparator2, and createDefaultComparator gives plain String ordering as a
 * fallback.
 */
package com.evralin.strings;

import com.evralin.c.AudioProcessor;
import com.evralin.c.ComponentFactory;
import com.evralin.utils.Comparator2;

public abstract class LocaleStrings implements AudioProcessor {
    static Class instanceClass;


    public static LocaleStrings getInstance() {
        Class localeStringsClass;
        if (instanceClass == null) {
            localeStringsClass = classForName("com.evralin.strings.LocaleStrings");
            instanceClass = localeStringsClass;
        }
        else {
            localeStringsClass = instanceClass;
        }

        return (LocaleStrings) ComponentFactory.createInstance(localeStringsClass);
    }



    static Class classForName(String className) {
        try {
            return Class.forName (className);
        } catch (ClassNotFoundException e) {

            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    /**
     * A new comparator on every call, and its ordering does not depend on any locale.
     */
    public Comparator2 createDefaultComparator() {
        return new NaturalStringComparator(this);
    }



    public abstract Comparator2 getComparator(String langugage);


}
