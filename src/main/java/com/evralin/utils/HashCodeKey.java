/*
 * Int key for hashtables whose hash code and equality both come from value.
 */
package com.evralin.utils;

/**
 * Mutable int key for hashtables: the hash code is the value, and keys of equal value are equal,
 * so one instance can be reused as a lookup probe by changing its value.
 */
public class HashCodeKey {

    private int value;

    public HashCodeKey(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        // Changing the value of a key while it is stored in a table leaves it under its old hash,
        // so change only the value of probes.
        this.value = value;
    }

    public int hashCode() {
        return value;
    }

    /**
     * Any HashCodeKey of the same value is equal, so a probe matches a stored subclass key.
     */
    public boolean equals(Object obj) {
        return (obj instanceof HashCodeKey) && ((HashCodeKey) obj).value == value;
    }
}
