/*
 * Buffers written bytes in memory, starting with 512 bytes of capacity, and copies the first
 * min(maxLength, bytes written) of them into a caller's array.
 */
package com.evralin.utils.buffer;

import java.io.ByteArrayOutputStream;

class ByteSink extends ByteArrayOutputStream {
    private static int INITIAL_CAPACITY = 512;

    public ByteSink() {
        super(INITIAL_CAPACITY);
    }

    public synchronized int copyTo(byte []target, int targetOffset, int maxLength) {
        int length = Math.min(maxLength, count);
        System.arraycopy(buf, 0, target, targetOffset, length);
        return length;
    }
}
