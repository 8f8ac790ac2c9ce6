package com.evralin.utils;

/**
 * Two values used together as a key: equal when both parts are equal (null-safe).
 */
public class Pair {
    private final Object first;
    private final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair that = (Pair) o;
        return NullSafeEquals.equal(first, that.first) && NullSafeEquals.equal(second, that.second);
    }

    public int hashCode() {
        return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
    }
}
