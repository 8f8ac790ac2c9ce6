/*
 * Adapts PinSequenceUtils to ListSorter: builds the header-interleaved vector and counts its rows.
 */
package com.evralin.commons.calls;

import com.evralin.utils.List;

import java.util.Vector;

public class PinSequenceDelegate implements ListSorter {

    public Vector sortVector(Vector source) {
        return PinSequenceUtils.buildSequence(source);
    }

    /**
     * Returns a row count, headers included, not an ordering result.
     */
    public int compareList(List list) {
        return PinSequenceUtils.countDistinct(list);
    }

    public int compareArray(Object[] array) {
        return PinSequenceUtils.countDistinctArray(array);
    }
}
