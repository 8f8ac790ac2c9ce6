/*
 * Snapshot of a describable entry's plain and alternate initial characters and its sort key, used
 * as a group header row. Equality and hashing use only the plain text, so two headers with the
 * same plain text are equal whatever their sort keys are.
 */
package com.evralin.commons.calls;

import com.evralin.engine2.Describable;

public class PinSafeSelection implements Describable {

    private final String plainText;
    private final String altText;
    private final Object tag;

    /**
     * Values are read once here; later changes to the entry are not reflected.
     */
    public PinSafeSelection(Describable entry) {
        this.plainText = entry.getInitialChar(false);
        this.altText = entry.getInitialChar(true);
        this.tag = entry.getSortKey();
    }

    public String toString() {
        return plainText;
    }

    /**
     * The unicode flag selects the alternate form.
     */
    public String getInitialChar(boolean unicode) {
        return unicode ? altText : plainText;
    }

    public Object getSortKey() {
        return tag;
    }

    public int hashCode() {
        return plainText.hashCode();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so subclasses never compare equal to this class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        PinSafeSelection other = (PinSafeSelection) obj;
        // Null plain texts compare equal to each other.
        if (plainText == null) {
            if (other.plainText != null) {
                return false;
            }
        } else if (!plainText.equals(other.plainText)) {
            return false;
        }
        return true;
    }
}
