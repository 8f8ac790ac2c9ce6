package com.evralin.utils;

/**
 * Pools byte arrays keyed by their length to reduce the high number of small allocs/deallocs.
 * It is expected that the caller returns an obtained buffer to the pool at some point, so that
 * buffers are reused rather than GCd. Recycled buffers are cleared.
 */
final class SmallBufferPool extends KeyedObjectPool {

    /**
     * Constructs this pool.
     */
    public SmallBufferPool() {
        super(false);
    }

    /**
     * Obtains a buffer for the requested size from the pool.
     * <B>NOTE</B>: Caller is expected to return the buffer requested.
     * @param dataSizeRequested the amount of data that needs to fit into the buffer.
     */
    byte[] obtain(int dataSizeRequested) {
        // Each distinct length gets its own sub-pool, created by createPool.
        byte[] buf = (byte[]) super.get(dataSizeRequested);
        return buf;
    }
    
    /**
     * Returns a buffer obtained from this pool to the pool.
     * Caller should not use buffer once released.
     * @param buffer the buffer previously obtained from this pool.
     */
    void release(byte[] buffer) {
        if (buffer != null) {
            // Keyed by the buffer's own length, so it returns to the sub-pool it came from. A null
            // buffer is ignored.
            super.release(buffer, buffer.length);
        }
    }

    /**
     * Creates a pool in which elements will be a byte buffer of immutable size.
     * @param key the size of the buffer to cache.
     */
    @Override
    protected SimpleObjectPool createPool(int key) {
        return new ByteArrayPoolItem(this, key);
    }

    /**
     * A scratch area used to clear the data in byte array on recycle.
     * The contents of this buffer should be considered useless and is not intended for re-use
     * as it is not reliable. Its current usage is to clear residual info in recycled buffers.
     */
    static byte[] scratch = new byte[4480];

}
