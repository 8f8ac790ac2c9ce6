/*
 * A byte input over one shared zero-length array, so reads end immediately.
 */
package com.evralin.utils.buffer;

import java.io.ByteArrayInputStream;

class EmptyByteInput extends ByteArrayInputStream {
    static byte[] EMPTY = new byte[0];

    public EmptyByteInput() {
        super(EMPTY);
    }
}
