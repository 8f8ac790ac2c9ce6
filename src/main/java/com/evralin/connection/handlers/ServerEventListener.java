/*
 * Handles session events for ConnectionManager, recording a phase number in the manager before
 * passing on the event's data. Opened sets phase 1 and profile sets phase 2. Closed sets phase 3
 * and requests a code. Activation clears the registration before applying the code.
 */
package com.evralin.connection.handlers;

import com.evralin.events.EventSource2;

public final class ServerEventListener extends ServerEventBase {

	private final ConnectionManager manager;


	public ServerEventListener(ConnectionManager account2, EventSource2 eventSource) {
		super(account2, eventSource);
		this.manager = account2;
	}

	public void onFirst(SessionOpenedEvent e) {
		ConnectionManager.setPhase(manager, 1);
		manager.applySessionUpdate(e.userId, e.host, e.port, e.flags);
	}

	public void onSecond(SessionClosedEvent e) {
		ConnectionManager.setPhase(manager, 3);
		manager.requestCode();
	}

	public void onThird(ReadyEvent e) {
		// The phase is copied from Credentials. Phase 1 or 2 sends the offline event, and any
		// other value resets the phase to 0 without a signal; for example, 3 becomes 0.
		ConnectionManager.setPhase(manager, Credentials.getLastPhase());
		int phase = ConnectionManager.getPhase(manager);
		if (phase == 1 || phase == 2) {
			manager.stateMachine.processSignal(ConnectionManager.getOfflineEvent(manager));
		} else {
			ConnectionManager.setPhase(manager, 0);
		}
	}

	public void onFourth(ActivationEvent e) {
		ConnectionManager.clearRegistration(manager);
		manager.applyActivation(e.code);
	}

	public void onFifth(ProfileEvent e) {
		ConnectionManager.setPhase(manager, 2);
		manager.applyProfile(e.userId, e.host, e.port);
	}

	public void onSixth(SyncEvent e) {
		// Sync leaves the phase unchanged.
		manager.finishSync();
	}
}
