/*
 * Keys a Hashtable by the identity hash code of each key object instead of by its equals and
 * hashCode. Every put wraps the key in a new IdentityKey that holds System.identityHashCode. get,
 * remove and containsKey instead load that code into one shared, reused HashCodeKey, unless the
 * caller already passes an IdentityKey. All four overrides are synchronized, so no other call
 * through them can change the shared lookup key while one of them is using it.
 */
package com.evralin.utils;

import java.util.Hashtable;

public class IdentityHashtable extends Hashtable {

    /**
     * Reused for every get, remove and containsKey, so no wrapper is allocated per lookup. Its
     * value only holds for the duration of one synchronized call.
     */
    final HashCodeKey hashKey;

    public IdentityHashtable() {
        super();
        hashKey = new HashCodeKey(0);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Dictionary#put(java.lang.Object, java.lang.Object)
     */
    @Override
    public synchronized Object put(Object key, Object newVal) {
        Object realKey = wrapKey(key);
        return super.put(realKey, newVal);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Dictionary#get(java.lang.Object)
     */
    @Override
    public synchronized Object get(Object key) {
        Object realKey = lookupKey(key);

        return super.get(realKey);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Dictionary#remove(java.lang.Object)
     */
    @Override
    public synchronized Object remove(Object key) {
        Object realKey = lookupKey(key);

        return super.remove(realKey);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Hashtable#containsKey(java.lang.Object)
     */
    @Override
    public synchronized boolean containsKey(Object key) {
        Object realKey = lookupKey(key);

        return super.containsKey(realKey);
    }

    /**
     * An IdentityKey passes through unchanged. Any other object, null included, is reduced to its
     * identity hash code.
     */
    private Object lookupKey(Object key) {
        if (!(key instanceof IdentityKey)) {
            int hc = System.identityHashCode(key);
            hashKey.setValue(hc);
            return hashKey;
        }

        return key;

    }

    /**
     * Unlike lookupKey, this always wraps, even when the key is already an IdentityKey.
     */
    private Object wrapKey(Object key) {
        // entries are stored under the identity hash code of the key
        int hashcode = System.identityHashCode(key);
        return new IdentityKey(hashcode);
    }
}
