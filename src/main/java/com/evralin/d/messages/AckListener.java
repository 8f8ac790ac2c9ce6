/*
 * Listens for acknowledgement packets on the connection and hands the UUID they carry to
 * PersistentActionManager.acknowledge, which decides whether the stored action can be removed. The
 * manager creates and registers this listener in start and unregisters it in stop.
 */
package com.evralin.d.messages;

import com.evralin.events.EventSource2;
import com.evralin.network.packet.ExtraMessage;
import com.evralin.network.packet.NetworkEvents;
import com.evralin.network.packet.Packet;
import com.evralin.network.packet.PacketListener;
import com.evralin.recipient.MalformedMsisdnException;

class AckListener extends PacketListener
{
    private final PersistentActionManager manager;

    public AckListener(final PersistentActionManager manager, final EventSource2 eventSource2)
    {
        super(eventSource2);
        this.manager = manager;
    }

    @Override
    public void onMessage(final Packet message) throws MalformedMsisdnException
    {
        // Only ExtraMessage packets carry the UUID; other packet types are ignored.
        if (message instanceof ExtraMessage)
        {
            manager.acknowledge(NetworkEvents.uuidFromProtocol(((ExtraMessage)message).getExtra()));
        }
    }
}
