/*
 * Groups already-ordered describable entries under header rows, starting a new header each time an
 * entry's plain initial character differs from the previous entry's. buildSequence produces the
 * rows, and both count methods return how many rows it would produce for a list or an array. All
 * three start from an empty previous label.
 */
package com.evralin.commons.calls;

import com.evralin.engine2.Describable;
import com.evralin.utils.BaseListIterator;
import com.evralin.utils.List;

import java.util.Enumeration;
import java.util.Vector;

public class PinSequenceUtils {

    public static Vector buildSequence(Vector source) {
        Vector result = new Vector();
        Enumeration entries = source.elements();
        // Starting from "" gives the first entry a header unless its label is itself empty.
        String previous = "";
        while (entries.hasMoreElements()) {
            Describable entry = (Describable) entries.nextElement();
            // e.g. A1, A2, B1 gives [header A, A1, A2, header B, B1]; only adjacent labels are
            // compared, so A, B, A makes three headers.
            appendEntry(result, entry, previous);
            previous = entry.getInitialChar(false);
        }
        return result;
    }

    private static void appendEntry(Vector result, Describable entry, String previous) {
        if (!entry.getInitialChar(false).equals(previous)) {
            result.addElement(new PinSafeSelection(entry));
        }
        result.addElement(entry);
    }

    /**
     * Returns the same number as the size of buildSequence's result, e.g. 5 for A1, A2, B1; an
     * empty list gives 0.
     */
    public static int countDistinct(List source) {
        int cycles = 0;
        BaseListIterator itr = source.iterator();
        String previous = "";
        while (itr.hasNext()) {
            String current = ((Describable) itr.next()).getInitialChar(false);
            cycles = countEntry(current, cycles, previous);
            previous = current;
        }
        return cycles;
    }

    public static int countDistinctArray(Object[] source) {
        int cycles = 0;
        String previous = "";
        for (int i = 0; i < source.length; i++) {
            String current = ((Describable) source[i]).getInitialChar(false);
            cycles = countEntry(current, cycles, previous);
            previous = current;
        }
        return cycles;
    }

    // A changed label adds a header row besides the entry itself
    private static int countEntry(String current, int cycles, String previous) {
        // e.g. "B" after "A" with 2 counted gives 4, and "A" after "A" gives 3.
        return (!current.equals(previous) ? cycles + 1 : cycles) + 1;
    }
}
