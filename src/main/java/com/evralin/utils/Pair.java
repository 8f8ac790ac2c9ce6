/*
 * Hashtable key that combines two objects, taking its equality and its hash code from both parts.
 * RecipientKey builds on it.
 */
package com.evralin.utils;

/**
 * Two objects used together as one hashtable key: pairs with equal parts are equal.
 */
public class Pair {
    private final Object first;
    private final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public int hashCode() {
        // Null parts hash as 0. With part hashes 1 and 2, the result is 1*31+2 = 33.
        return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair other = (Pair) obj;
        return NullSafeEquals.equal(first, other.first) && NullSafeEquals.equal(second, other.second);
    }
}
