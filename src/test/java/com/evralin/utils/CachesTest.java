/*
 * Checks byte-bounded eviction in LruCache and the two age limits of ExpiringCache.
 */
package com.evralin.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CachesTest {

    @Test
    public void lruCacheEvictsLeastRecentlyUsedBytes() {
        // Capacity counts bytes: three 2-byte values fill all 6.
        LruCache cache = new LruCache(6);
        cache.put("a", new byte[] {1, 1});
        cache.put("b", new byte[] {2, 2});
        cache.put("c", new byte[] {3, 3});
        assertArrayEquals(new byte[] {1, 1}, cache.get("a"));
        // Reading a made it recent, so d pushes out b, the least recently used entry.
        cache.put("d", new byte[] {4, 4});
        assertFalse(cache.containsKey("b"));
        assertTrue(cache.containsKey("a"));
        // Replacing a with 1 byte leaves 5 bytes in use. Adding e makes 7, so c, now the oldest,
        // is evicted.
        cache.put("a", new byte[] {5});
        cache.put("e", new byte[] {6, 6});
        assertTrue(cache.containsKey("a"));
        assertFalse(cache.containsKey("c"));
        // 7 bytes exceed the whole capacity, so the entry is not kept, and d is no longer returned
        // afterwards either.
        cache.put("big", new byte[7]);
        assertFalse(cache.containsKey("big"));
        assertNull(cache.get("d"));
    }

    @Test
    public void expiringCacheReportsStaleThenDrops() {
        // After 1000 ms an entry is stale but still returned; after 5000 ms it is dropped.
        ExpiringCache cache = new ExpiringCache(1000, 5000);
        long now = System.currentTimeMillis();
        cache.putAt("fresh", now, "v1");
        cache.putAt("stale", now - 2000, "v2");
        cache.putAt("gone", now - 6000, "v3");
        assertFalse(cache.isStale("fresh"));
        assertTrue(cache.isStale("stale"));
        assertEquals("v2", cache.get("stale"));
        assertNull(cache.get("gone"));
        // At 6000 ms old the entry is past both limits; a key never stored also counts as stale.
        assertTrue(cache.isStale("gone"));
        assertTrue(cache.isStale("missing"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void expiringCacheRefusesOutdatingBeforeRefetch() {
        // The refetch age must not exceed the outdating age.
        new ExpiringCache(5000, 1000);
    }
}
