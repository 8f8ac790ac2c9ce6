/*
 * Builds a java.text.Collator for a requested locale and hands out comparators backed by it. When
 * no collator is available, it falls back to plain String ordering. The collator is cached on the
 * instance and replaced whenever a different locale is requested, so comparators handed out
 * earlier follow the newest collator.
 */
package com.evralin.strings;

import com.evralin.utils.Comparator2;
import com.evralin.utils.logger.Logger;

import java.text.Collator;
import java.util.Locale;

public class LocaleStringsImpl
        extends LocaleStrings {
    private static final Logger LOG = Logger.getClassLogger(LocaleStringsImpl.class);

    private String currentLocale = null;
    Collator collator = null;
    private String failedLocale = null;

    public LocaleStringsImpl() {
    }

    @Override
    public Comparator2 getComparator(String locale) {
        // a locale whose collator could not be created is not tried again
        if ((collator == null || !locale.equals(currentLocale)) && !locale.equals(failedLocale)) {
            currentLocale = locale;

            collator = Collator.getInstance(new Locale(currentLocale));
            if (collator == null) {
                failedLocale = currentLocale;

                LOG.warn("Cannot sort strings in " + currentLocale + " lanugage");
            }
        }

        return collator != null ? new CollatorComparator(this) : createDefaultComparator();
    }
}
