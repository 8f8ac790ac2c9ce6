/*
 * Holds one ExpiringCache value with the millisecond time it was stored, which the cache compares
 * against its age limits.
 */
package com.evralin.utils;

class CacheEntry {
    private final ExpiringCache cache;
    public Object value;
    public long timestamp;

    public CacheEntry(ExpiringCache cache, Object value, long timestamp) {
        this.cache = cache;
        this.value = value;
        this.timestamp = timestamp;
    }
}
