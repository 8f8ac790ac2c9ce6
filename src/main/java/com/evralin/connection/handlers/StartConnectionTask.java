package com.evralin.connection.handlers;

import com.evralin.connection.ApplicationContext;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.device.QnDeviceInfo;

/**
 * Starts the machine and connects, then branches on saved credentials and device availability.
 */
class StartConnectionTask implements Runnable {
	private final LoginFlow flow;
	private final Credentials credentials;
	private final ApplicationContext settings;

	StartConnectionTask(LoginFlow sm, Credentials credentials2, ApplicationContext context) {
		this.flow = sm;
		credentials = credentials2;
		this.settings = context;
	}

	public void run() {
		// The machine starts before connecting so connection events find it running.
		LoginFlow.getStateMachine(flow).start();

		LoginFlow.connector(flow).connect(LoginFlow.serverAddress(flow));

		// Without saved credentials the start event fires right away.
		if (!credentials.isSaved()) {
			LoginFlow.getStateMachine(flow).processSignal(LoginFlow.startEvent(flow));
		} else if (settings.getAvailabilityCheck().isReady()) {
			// With saved credentials on an available device, the socket is dropped and a
			// change-device warning is shown.
			LoginFlow.socket(flow).disconnect();

			if (credentials.isNew()) {
				LoginFlow.dialogs(flow).show(
					LocalizedStrings.getChangeDeviceWarningTitle(),
					LocalizedStrings.getChangeDeviceWarningRegister(), LocalizedStrings.getRegisterString(),
					LocalizedStrings.getCancel(), credentials.owner);
				// New credentials also fire the cancel event after the register warning; existing
				// ones wait on the owner.
				LoginFlow.getStateMachine(flow).processSignal(LoginFlow.cancelEvent(flow));
			} else {
				LoginFlow.dialogs(flow).show(LocalizedStrings.getChangeDeviceWarningTitle(),
					LocalizedStrings.getChangeDeviceWarning(), LocalizedStrings.getProceed(),
					LocalizedStrings.getCancel(), credentials.owner);
			}

		} else {
			// An unavailable device goes offline and is shown its device ID.
			LoginFlow.getStateMachine(flow).processSignal(LoginFlow.offlineEvent(flow));

			String id = QnDeviceInfo.getInstance().getDeviceId2();
			LoginFlow.dialogs(flow).show(
				LocalizedStrings.getDeviceNotAllowedTitle(), LocalizedStrings.formatDeviceId(id),
				LocalizedStrings.getOk(), null, null);
		}
	}
}
