package com.evralin.utils;

import java.util.Hashtable;

/**
 * An implementation of a Least Recently Used cache.
 */
public class LruCache {
    
    private Hashtable map;
    private EntryList list;
    private int size;
    /**
     * size and maxSize count bytes of stored data, not the number of entries.
     */
    private int maxSize;
    
    /** Constructor with given size.
     */
    public LruCache(int msize) {
        maxSize = msize;
        size = 0;
        map = new Hashtable();
        list = new EntryList(this, null);
    }
    
    
    /**
     * Stores the value under the key; null values are ignored.
     */
    
    public synchronized void put(Object key, byte[] value) {
        // A null value is ignored and leaves any existing entry for the key in place. A null key
        // throws, as Hashtable does.
        if (value != null) {
            if (map.containsKey(key)) {
                CacheEntry2 e = (CacheEntry2) map.get(key);
                list.remove(e);
                size -= e.data.length;
                map.remove(key);
            }
            size += value.length;
            // Stores the caller's array itself, without copying it.
            CacheEntry2 ce = new CacheEntry2(this, value, key);
            list.addToHead(ce);
            map.put(key, ce);
            // A value larger than maxSize pushes everything out, including itself, so it is not
            // kept.
            evict();
        }
    }
    
    
    /**
     * @return Returns the cached copy of the item or null if not found
     */
    public synchronized byte[] get(Object key) {
        byte[] retVal = null;
        
        if (map.containsKey(key)) {
            CacheEntry2 ce = (CacheEntry2) map.get(key);
            // Returns the stored array itself, so changes made by the caller alter the cached
            // bytes.
            retVal = (byte[]) ce.data;
            list.remove(ce);
            // Moving the entry to the head marks it most recently used.
            list.addToHead(ce);
        }
        
        return retVal;
    }
    
    
    public synchronized boolean containsKey(Object key) {
        return map.containsKey(key);
    }
    
    
    private synchronized void evict() {
        while (size > maxSize && !list.isEmpty()) {
            // Removes from the tail, which holds the least recently used entry.
            CacheEntry2 ce = list.removeTail();
            map.remove(ce.key);
            size -= ce.data.length;
        }
    }
}
