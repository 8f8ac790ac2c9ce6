/*
 * Event-queue task that reports one rejected block as failed: first the listener's messageFailed,
 * then a TransmissionFailedEvent, both keyed by its uuid.
 */
package com.evralin.network.packet;

class TimeoutTask implements Runnable {
    private final ReliableChannel owner;
    private final PendingMessage block;

    TimeoutTask(final ReliableChannel owner, final PendingMessage block) {
        this.owner = owner;
        this.block = block;
    }

    @Override
    public void run() {
        // the message could not be queued for sending
        ReliableChannel.getListener(owner).messageFailed(block.uuid);
        owner.fire(new TransmissionFailedEvent(block.uuid));
    }
}
