package com.evralin.strings;

/**
 * Orders two Strings lexicographically with compareTo; for example, "a" against "b" gives a
 * negative value. Any pair where either side is not a String, null included, compares as equal
 * (0).
 */
class NaturalStringComparator
        implements com.evralin.utils.Comparator2 {

    private final LocaleStrings owner;

    NaturalStringComparator(LocaleStrings localeStrings) {
        owner = localeStrings;
    }


    @Override
    public int compare(Object obj1, Object obj2) {
        int result;
        if (obj1 instanceof String && obj2 instanceof String) {
            result = ((String) obj1).compareTo((String) obj2);
        } else {
            result = 0;
        }

        return result;
    }
}
