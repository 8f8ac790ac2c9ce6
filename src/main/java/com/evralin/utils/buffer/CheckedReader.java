/*
 * Reads values from an empty byte input, turning an IOException from the raw read into a failed
 * flag that stays set and a result of 0.
 */
package com.evralin.utils.buffer;

import com.talvora.stream.StreamReader;

class CheckedReader extends StreamReader {
    protected boolean failed = false;
    protected final EmptyByteInput source;

    public CheckedReader(EmptyByteInput source) {
        super(source);
        this.source = source;
    }

    @Override
    public int readValue() {
        int result = 0;
        try {
            result = readRawValue();
        } catch (java.io.IOException e) {
            failed = true;
        }

        return result;
    }
}
