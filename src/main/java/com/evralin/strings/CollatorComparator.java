package com.evralin.strings;

/**
 * Compares two objects with the collator held by the LocaleStringsImpl at the moment of each call,
 * so a later locale change also changes this comparator's ordering.
 */
class CollatorComparator
        implements com.evralin.utils.Comparator2 {

    final LocaleStringsImpl impl;
    CollatorComparator(LocaleStringsImpl localeStrings) {
        impl = localeStrings;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return impl.collator.compare(obj1, obj2);
    }

}
