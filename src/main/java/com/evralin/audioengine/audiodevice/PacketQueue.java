/*
 * Adds abstract enqueue, listener and capacity operations to the synchronized queue base; concrete
 * queues supply them.
 */
package com.evralin.audioengine.audiodevice;

public abstract class PacketQueue extends PacketQueueBase {
   public abstract void enqueue(byte[] buf, int len, long ts);

   public abstract DeviceListener getListener();

   public abstract int getCapacity();
}
