/*
 * Contract for comparing a List or an array and for sorting a Vector.
 */
package com.evralin.commons.calls;

import com.evralin.utils.List;

import java.util.Vector;

public interface ListSorter {

    int compareList(List vector);

    int compareArray(Object[] vector);

    Vector sortVector(Vector list);
}
