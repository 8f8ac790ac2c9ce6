/*
 * Packet handler that TimeoutManager installs on its connection, so result messages reach
 * TimeoutManager.handleResult and complete the request with that UUID.
 */
package com.evralin.d.callbacks;

import com.evralin.events.EventSource2;
import com.evralin.network.packet.PacketHandler;
import com.evralin.network.packet.ResultMessage;

public class ManagerListener extends PacketHandler {
    public ManagerListener(TimeoutManager manager, EventSource2 scheduler) {

        super(scheduler);
        this.manager = manager;
    }

    @Override
    public void onResult(ResultMessage result) {
        manager.handleResult(result);
    }

    private final TimeoutManager manager;
}
