/*
 * Doubly linked list ordering LruCache entries by recency, newest at head and oldest at tail, with
 * next pointing toward the head.
 */
package com.evralin.utils;

/**
 * A list of CacheEntries
 */
class EntryList {
    private CacheEntry2 head;
    private CacheEntry2 tail;
    private final LruCache cache;

    private EntryList(final LruCache cache) {
        this.cache = cache;
        this.head = null;
        this.tail = null;
    }

    /**
     * The marker parameter only gives this constructor a distinct signature from the private one;
     * LruCache passes null.
     */
    EntryList(LruCache cache, ConstructorMarker marker) {
        this(cache);
    }

    /** Add to the head of the list.
     */
    public void addToHead(CacheEntry2 ce) {
        ce.prev = head;
        ce.next = null;
        if (head != null) {
            head.next = ce;
        }
        if (tail == null) {
            tail = ce;
        }
        head = ce;
    }

    /** Remove the entry from the given position.
     */
    public void remove(CacheEntry2 ce) {
        // Moving head to the older neighbour, or tail to the newer one, keeps both ends valid;
        // removing the sole entry leaves both null.
        if (head == ce) {
            head = ce.prev;
        }
        if (ce == tail) {
            tail = ce.next;
        }
        if (ce.next != null) {
            ce.next.prev = ce.prev;
        }
        if (ce.prev != null) {
            ce.prev.next = ce.next;
        }
    }

    public boolean isEmpty() {
        return tail == null;
    }

    public CacheEntry2 removeTail() {
        CacheEntry2 ce = tail;
        remove(ce);
        return ce;
    }

}
