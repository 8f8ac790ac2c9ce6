/*
 * Carries one block of packet bytes with its timestamp, duration, sequence and position. It also
 * takes part in event dispatch: handleEvent passes any PacketVisitor event to accept, which calls
 * visit with this buffer.
 */
package com.evralin.audioengine.packet;

import com.evralin.events.Event;
import com.evralin.event.EventHandler;

public class PacketBuffer extends EventHandler {
    private byte[] data;
    private int frameSize;
    private long timestamp;
    private long duration;
    private long sequence;
    private long position;
    private int refCount;

    protected PacketBuffer() {
        data = null;
        frameSize = 0;
        timestamp = 0;
        duration = 0;
        sequence = 0;
        position = 0;
        refCount = 0;
        configure( null, 0, 0, 0, 0, 0 );
    }

    /**
     * Stores the caller's array reference as is and replaces every field except refCount.
     */
    public void configure( byte[] data, int numBytes, long timestamp, long duration, long sequence, long offset ) {
        this.data = data;
        this.frameSize = numBytes;
        this.timestamp = timestamp;
        this.duration = duration;
        this.sequence = sequence;
        this.position = offset;
    }

    @Override
    public void handleEvent( Event evt ) {
        // Events of any other type are ignored.
        if ( evt instanceof PacketVisitor ) {
            accept( ( PacketVisitor )evt );
        }
    }

    public void accept( PacketVisitor visitor ) {
        visitor.visit( this );
    }

    public byte[] getData() {
        return data;
    }

    public int getFrameSize() {
        return frameSize;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Decrements refCount under the instance lock and never lets it drop below zero.
     */
    public synchronized void release() {
        if ( refCount > 0 ) {
            refCount--;
        }
    }
}
