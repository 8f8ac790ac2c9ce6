/*
 * Marks the HashCodeKey wrappers that IdentityHashtable.put creates; lookups pass these through as
 * they are.
 */
package com.evralin.utils;

class IdentityKey extends HashCodeKey {
    public IdentityKey(int hashCode) {
        super(hashCode);
    }
}
