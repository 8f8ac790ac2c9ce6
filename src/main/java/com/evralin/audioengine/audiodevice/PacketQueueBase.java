/*
 * Wraps a FifoQueue of PacketBuffer objects. flushQueue, pollPacket and queueSize each lock the
 * queue object itself, so flushing, polling and size checks from different threads do not
 * interleave.
 */
package com.evralin.audioengine.audiodevice;

import com.evralin.audioengine.packet.PacketBuffer;
import com.evralin.events.EventSender;
import com.evralin.utils.FifoQueue;

public abstract class PacketQueueBase extends EventSender {
   private int type;

   protected FifoQueue packetQueue;
   public PacketQueueBase()
   {
      packetQueue = new FifoQueue();
   }

   public void flushQueue()
   {
      // Every buffer removed here is released, unlike pollPacket, which hands the buffer and the
      // duty to release it to the caller.
      synchronized (packetQueue) {
         while (!packetQueue.isEmpty()) {
            PacketBuffer packetBuffer = (PacketBuffer) packetQueue.dequeue();

            if (packetBuffer != null) {
               packetBuffer.release();
            }
         }
      }
   }

   public PacketBuffer pollPacket()
   {
      synchronized (packetQueue) {
         if (!packetQueue.isEmpty()) {
            // Returns null on an empty queue, so callers must handle null.
            return (PacketBuffer) packetQueue.dequeue();
         } else {
            return null;
         }
      }
   }

   public int queueSize()
   {
      synchronized (packetQueue) {
         return packetQueue.size();
      }
   }

   public int getType() { return type; }

}
