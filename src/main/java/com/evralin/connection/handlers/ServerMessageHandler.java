/*
 * Turns the server's registration and deletion replies into signals for ConnectionManager's state
 * machine. A PrioritizedMessage's priority becomes manager.errorCode, which DispatchCodeTask and
 * DispatchStatusTask read later, and maps to acknowledged, pending, already-exists or denied. A
 * PingPacket means a temporary password was sent. A ModePacket stores its mode, fires a
 * CheckResultMessage and then signals the secondary-password result.
 */
package com.evralin.connection.handlers;

import com.evralin.events.EventSource2;
import com.evralin.network.packet.ModePacket;
import com.evralin.network.packet.NullMessageVisitor;
import com.evralin.network.packet.PingPacket;
import com.evralin.network.packet.PrioritizedMessage;

public final class ServerMessageHandler extends NullMessageVisitor {

	private final ConnectionManager manager;


	public ServerMessageHandler(ConnectionManager account2, EventSource2 eventSource) {
		super(eventSource);
		this.manager = account2;
	}

	@Override
	public void visit(PrioritizedMessage msg) {
		// The code is stored before the switch, so every branch leaves it set; for example, 8 is
		// kept and takes the default denied signal.
		manager.errorCode = msg.getPriority();

		switch (manager.errorCode) {
		case 1:
			manager.stateMachine.processSignal(ConnectionManager.getServerAcknowledgesRegistration(manager));
			break;


		case 2:
			manager.stateMachine.processSignal(ConnectionManager.getServerRegistrationPending(manager));
			break;
		case 7:
			manager.stateMachine.processSignal(ConnectionManager.getUserAlreadyExists(manager));
			break;
		default:
			manager.stateMachine.processSignal(ConnectionManager.getServerDeniesRegistration(manager));
		}
	}

	@Override
	public void visit(PingPacket msg) {
		manager.stateMachine.processSignal(ConnectionManager.getTemporaryPasswordSent(manager));
	}


	@Override
	public void visit(ModePacket msg) {
		ConnectionManager.setMode(manager, msg.getMode());
		CheckResultMessage update = new CheckResultMessage(msg.getMode());

		manager.fire(update);

		// Modes 2 and 3 share the check-failed signal. A mode outside 1 to 4 is still stored and
		// fired but sends no signal.
		switch (msg.getMode()) {
		case 1:
			manager.stateMachine.processSignal(ConnectionManager.getSecondaryPasswordOk(manager));
			break;
		case 2:
			manager.stateMachine.processSignal(ConnectionManager.getSecondaryPasswordCheckFailed(manager));
			break;
		case 3:
			manager.stateMachine.processSignal(ConnectionManager.getSecondaryPasswordCheckFailed(manager));
			break;
		case 4:
			manager.stateMachine.processSignal(ConnectionManager.getSecondaryPasswordInvalid(manager));
			break;
		}
	}
}
