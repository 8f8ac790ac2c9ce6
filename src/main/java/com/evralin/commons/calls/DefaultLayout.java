/*
 * A ListSorter that keeps order as it is: sortVector returns the same Vector instance, and the
 * other two methods return the plain list size and array length.
 */
package com.evralin.commons.calls;

import com.evralin.utils.List;

import java.util.Vector;

/**
 * The app's list layout: rows as they are, without header rows, so the counts are the row counts.
 */
public class DefaultLayout implements ListSorter {

    public Vector sortVector(Vector source) {
        return source;
    }

    public int compareList(List list) {
        return list.size();
    }

    public int compareArray(Object[] array) {
        return array.length;
    }
}
