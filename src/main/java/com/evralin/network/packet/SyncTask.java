/*
 * Event-queue task that drains the owner's retransmit queue through sendQueued, adding no new
 * block.
 */
package com.evralin.network.packet;

import com.evralin.network.Connection;

class SyncTask implements Runnable {
    private final ReliableChannel owner;
    private final Connection socket;

    SyncTask(final ReliableChannel owner, final Connection sock) {
        this.owner = owner;
        socket = sock;
    }

    @Override
    public void run() {
        owner.sendQueued(socket, null);
    }
}
