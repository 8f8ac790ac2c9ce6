package com.evralin.utils;

/** Provides a byte object pool.
 */
public final class ByteArrays {
    
    private static SmallBufferPool pool;
    
    static {
        pool = new SmallBufferPool();
    }
    
    public static byte[] obtain(int size) {
        // All pool access goes through this monitor, so pool state is changed by one thread at a
        // time.
        synchronized (pool) {
            return pool.obtain(size);
        }
    }
    
    public static void release(byte[] buffer) {
        synchronized (pool) {
            pool.release(buffer);
        }
    }

    /*
     * The names other callers use for obtain and release. Released buffers are cleared by the
     * pool, so wipe overwrites the bytes as it hands them back.
     */
    public static byte[] allocate(int size) {
        return obtain(size);
    }

    public static byte[] acquire(int size) {
        return obtain(size);
    }

    public static void recycle(byte[] buffer) {
        release(buffer);
    }

    public static void wipe(byte[] buffer) {
        release(buffer);
    }
}
