package com.evralin.utils;

import java.util.Hashtable;

/**
 * Implements a timer-based cache.
 *
 */
public class ExpiringCache {

    private final Hashtable entries = new Hashtable();
    private final long maxAge;
    private final long refetchAge;

    /**
     * Initialize the cache.
     *
     * @param maxAge number of milliseconds after which an entry is reported stale
     * @param refetchAge number of milliseconds after which an entry is dropped
     */
    public ExpiringCache(long maxAge, long refetchAge) {
        // The check requires maxAge <= refetchAge. With maxAge 1000 and refetchAge 5000, an entry
        // is stale after 1 s but is still returned by get until 5 s.
        if (maxAge > refetchAge)
            throw new IllegalArgumentException("Must not outdate before refetch is advised.");
        this.maxAge = maxAge;
        this.refetchAge = refetchAge;
    }

    public void put(Object key, Object value) {
        putAt(key, System.currentTimeMillis(), value);
    }

    /**
     * Insert a value into the cache at provided time.
     *
     * @param key the key where the object is stored
     * @param timestamp the time of the insertion in millisec.
     * @param value the object to cache
     */
    public void putAt(Object key, long timestamp, Object value) {
        entries.put(key, new CacheEntry(this, value, timestamp));
    }

    /**
     * Checks if the entry for key is missing or older than maxAge.
     *
     * @param key the key where to look
     * @return if the object is considered stale
     */
    public boolean isStale(Object key) {
        CacheEntry entry = (CacheEntry) entries.get(key);
        // A missing key counts as stale. The age comparison is strict, so an entry exactly maxAge
        // old is still fresh.
        return (entry == null) ? true : ((entry.timestamp + maxAge) < System.currentTimeMillis());
    }

    /**
     * Get the object value for the provided key or null if not found.
     * For every key that is found to exist, but is outdated, the method will return null and remove
     * the key to provide for a refetch.
     *
     * @param key the key where to look
     * @return an object or null if not found
     */
    public Object get(Object key) {
        CacheEntry entry = (CacheEntry) entries.get(key);
        if (entry == null) {
            return null;
        }
        // An entry older than refetchAge is removed as it is read, so the next isStale call
        // reports the key missing.
        if ((entry.timestamp + refetchAge) < System.currentTimeMillis()) {
            entries.remove(key);
            return null;
        }
        return entry.value;
    }

}
