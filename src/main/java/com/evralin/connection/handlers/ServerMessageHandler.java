package com.evralin.connection.handlers;

import com.evralin.events.EventSource2;
import com.evralin.network.packet.ModeStatusPacket;
import com.evralin.network.packet.PacketListenerBase;
import com.evralin.network.packet.PingPacket;
import com.evralin.network.packet.PrioritizedMessage;

/**
 * Turns server packets into state-machine events for the manager.
 */
public final class ServerMessageHandler extends PacketListenerBase {

	private final ConnectionManager manager;


	public ServerMessageHandler(ConnectionManager account2, EventSource2 eventSource) {
		super(eventSource);
		this.manager = account2;
	}

	@Override
	public void handlePrioritized(PrioritizedMessage msg) {
		// The priority is stored before dispatch, so tasks that run later can read it.
		manager.priority = msg.getPriority();

		// Priority 1 maps to ping, 2 to dispatch, 7 to connect, and every other value to the
		// default event.
		switch (manager.priority) {
		case 1:
			manager.machine.handle(ConnectionManager.getPingEvent(manager));
			break;


		case 2:
			manager.machine.handle(ConnectionManager.getDispatchEvent(manager));
			break;
		case 7:
			manager.machine.handle(ConnectionManager.getConnectEvent(manager));
			break;
		default:
			manager.machine.handle(ConnectionManager.getDefaultEvent(manager));
		}
	}

	@Override
	public void handlePing(PingPacket msg) {
		manager.machine.handle(ConnectionManager.getSetupEvent(manager));
	}


	@Override
	public void handleModeStatus(ModeStatusPacket msg) {
		// The mode is stored and posted before any event is handled.
		ConnectionManager.setMode(manager, msg.getMode());
		CheckResultMessage update = new CheckResultMessage(msg.getMode());

		manager.post(update);

		// Modes 2 and 3 share an event; any other mode fires no event.
		switch (msg.getMode()) {
		case 1:
			manager.machine.handle(ConnectionManager.getModeEvent(manager));
			break;
		case 2:
			manager.machine.handle(ConnectionManager.getModeEvent2(manager));
			break;
		case 3:
			manager.machine.handle(ConnectionManager.getModeEvent2(manager));
			break;
		case 4:
			manager.machine.handle(ConnectionManager.getModeEvent3(manager));
			break;
		}
	}
}
