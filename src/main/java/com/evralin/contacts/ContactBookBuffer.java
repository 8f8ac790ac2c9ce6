/*
 * Buffers contact book chunks in arrival order for a later consumer, which reads them through
 * getChunks and empties the buffer with clear or reset.
 */
package com.evralin.contacts;

import com.evralin.network.message.LinkMessage;

import java.util.Vector;

public class ContactBookBuffer {

    private Vector chunks;
    private final ContactManager manager;

    protected ContactBookBuffer(ContactManager manager) {
        this.manager = manager;
        chunks = new Vector();
    }

    void reset() {
        this.clear();
    }

    void addChunk(LinkMessage chunk) {
        // A gap in counts only logs a warning: if the last count is 4 and the new one is 6, it
        // warns, yet the chunk is still appended.
        if (!chunks.isEmpty() && ((LinkMessage) chunks.lastElement()).getCount() != chunk.getCount() - 1) {
            ContactManager.getLogger().warn("Received contact book chunks out of order.");
        }
        chunks.addElement(chunk);
    }

    void clear() {
        chunks.removeAllElements();
    }

    Vector getChunks() {
        return chunks;
    }
}
