package com.evralin.utils;

/**
 * A keyed pool item to manage byte arrays.
 */
final class ByteArrayPoolItem extends SimpleObjectPool {

    /**
     * Constructs this instance.
     * @param pooler the pooler instance used.
     * @param length the length of the arrays in this pool.
     */
    public ByteArrayPoolItem(SmallBufferPool pooler, int length) {
        super();
        this.size = length;
        this.pool = pooler;
    }
    /**
     * The pool instance employed.
     */
    private final SmallBufferPool pool;

    /**
     * @see com.evralin.utils.SimpleObjectPool#createElement()
     */
    @Override
    protected Object createElement() {
        // Every element of this sub-pool has exactly `size` bytes.
        return new byte[size];
    }

    /**
     * On recycle, scratch array is copied unto bytes array.
     */
    @Override
    protected void onRecycle(Object o) {
        byte[] buf = (byte[]) o;
        // The scratch array is grown first so the copy stays in bounds for any buffer length.
        if (buf.length > SmallBufferPool.scratch.length) {
            SmallBufferPool.scratch = new byte[buf.length];
        }
        System.arraycopy(SmallBufferPool.scratch, 0, buf, 0, buf.length);
    }

    /**
     * @see com.evralin.utils.SimpleObjectPool#describeType()
     */
    @Override
    public int describeType() {
        // The array length serves as this pool's type.
        return size;
    }

    int size;
}
