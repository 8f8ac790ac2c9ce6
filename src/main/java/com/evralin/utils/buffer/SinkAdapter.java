/*
 * Coded output stream that writes into a ByteSink and exposes the sink's reset, size and copy, so
 * one buffer can be reused across encodings.
 */
package com.evralin.utils.buffer;

import com.talvora.stream.CodedOutputStream;

class SinkAdapter extends CodedOutputStream {
    protected final ByteSink sink;

    public SinkAdapter(ByteSink sink) {
        super(sink);
        this.sink = sink;
    }

    public void reset() {
        sink.reset();
    }

    public int copyTo(byte[] target, int targetOffset, int maxLength) {
        return sink.copyTo(target, targetOffset, maxLength);
    }

    public int getSize() {
        return sink.size();
    }
}
