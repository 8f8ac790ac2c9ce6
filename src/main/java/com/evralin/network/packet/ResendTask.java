/*
 * Event-queue task that writes the owner's pending acknowledgment, but only if nackPending is
 * still set when it runs.
 */
package com.evralin.network.packet;

import com.evralin.network.Connection;

class ResendTask implements Runnable {
    private final ReliableChannel owner;
    private final Connection socket;

    ResendTask(final ReliableChannel owner, final Connection sock) {
        this.owner = owner;
        socket = sock;
    }

    @Override
    public void run() {
        if (ReliableChannel.isNackPending(owner)) {
            owner.resendAfterNack(socket);
        }
    }
}
