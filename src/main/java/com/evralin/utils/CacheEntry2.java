/*
 * Node holding one cached byte array and its key in LruCache's doubly linked list.
 */
package com.evralin.utils;

/** A cache entry.
 */
class CacheEntry2 {
    
    /**
     * next links toward the head, prev toward the tail.
     */
    public CacheEntry2 next;
    public CacheEntry2 prev;
    public byte[] data;
    public Object key;
    
    private final LruCache cache;
    
    /** Constructor.
     */
    public CacheEntry2(LruCache cache, byte[] value, Object key) {
        super();
        this.cache = cache;
        this.data = value;
        this.key = key;
    }
}
