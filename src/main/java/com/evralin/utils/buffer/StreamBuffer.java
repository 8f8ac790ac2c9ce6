/*
 * Serializes a Writable into a reused in-memory sink to learn its encoded size, then lets the
 * caller copy those bytes out. measure must come first: it clears the sink, writes the object and
 * returns the byte count. copyInto then copies from the start of whatever the last measure left in
 * the sink.
 */
package com.evralin.utils.buffer;

import com.evralin.utils.QnVersion;
import com.talvora.stream.Writable;

/**
 * Provides buffering facility for objects.
 */

public class StreamBuffer {
    protected SinkAdapter outputAdapter;
    protected CheckedReader inputReader;

    public StreamBuffer() { 
        ByteSink sink = new ByteSink();
        outputAdapter = new SinkAdapter(sink);
        EmptyByteInput emptySource = new EmptyByteInput();
        inputReader = new CheckedReader(emptySource); 
    }
    
    public int measure(Writable source) {
        int result = 0;
        outputAdapter.reset();
        try {
            source.writeTo(outputAdapter);
            result = outputAdapter.getSize();
        } catch(java.io.IOException e) {
            // In release builds the error is swallowed and measure returns 0.
            if (QnVersion.isDebugBuild())
                throw new IllegalStateException("IOException: " + e.getMessage());
        }
        
        return result;
    }
    
    public int copyInto(byte[] target, int targetOffset, int maxLength) {
        return outputAdapter.copyTo(target, targetOffset, maxLength);
    }            
}
