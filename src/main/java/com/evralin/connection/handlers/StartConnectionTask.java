/*
 * Starts the LoginFlow state machine and reconnects, then takes one of three paths based on the
 * saved credentials and the context's availability check. With no password it signals a positive
 * decision. With a password and a ready check it disconnects and asks the user to confirm the
 * device change. Otherwise it signals the negative decision and shows the device id for an
 * administrator to authorize.
 */
package com.evralin.connection.handlers;

import com.evralin.engine2.ApplicationContext;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.device.QnDeviceInfo;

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
		// The machine is started first so that the signals sent below reach a running state
		// machine.
		LoginFlow.getStateMachine(flow).start();

		LoginFlow.getNetworkStatus(flow).reconnect();

		// Without saved credentials the positive decision fires right away.
		if (!credentials.hasPassword()) {
			LoginFlow.getStateMachine(flow).processSignal(LoginFlow.getPositiveDecision(flow));
		} else if (settings.getAvailabilityCheck().isReady()) {
			// The connection reopened above is closed again while the change-device question is
			// open.
			LoginFlow.getNetworkStatus(flow).disconnect();

			if (credentials.isLocallyLoggedIn()) {
				LoginFlow.getDialogs(flow).sendRequest(
					LocalizedStrings.getChangeDeviceWarningTitle(),
					LocalizedStrings.getChangeDeviceWarningRegister(), LocalizedStrings.getRegisterString(),
					LocalizedStrings.getCancel(), credentials.idleState);
				// New credentials also move on to the reregistration question after the register warning; existing
				// ones wait on the owner.
				LoginFlow.getStateMachine(flow).processSignal(LoginFlow.getReregistrationImminent(flow));
			} else {
				// Credentials not logged in locally get the plain change-device warning with
				// Proceed, and this branch sends no signal.
				LoginFlow.getDialogs(flow).sendRequest(LocalizedStrings.getChangeDeviceWarningTitle(),
					LocalizedStrings.getChangeDeviceWarning(), LocalizedStrings.getProceed(),
					LocalizedStrings.getCancel(), credentials.idleState);
			}

		} else {
			LoginFlow.getStateMachine(flow).processSignal(LoginFlow.getNegativeDecision(flow));

			// The id comes from QnDeviceInfo and is formatted into the dialog text.
			String id = QnDeviceInfo.getInstance().getDeviceId2();
			LoginFlow.getDialogs(flow).sendRequest(
				LocalizedStrings.getPleaseCallYourAdministratorToAuthorizeThisDeviceYourIdIsTitle(),
				LocalizedStrings.formatPleaseCallYourAdministratorToAuthorizeThisDeviceYourIdIsText(id),
				LocalizedStrings.getOk(), null, null);
		}
	}
}
