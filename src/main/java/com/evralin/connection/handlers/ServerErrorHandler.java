/*
 * Maps server replies during device activation onto LoginFlow signals. CountPacket2 and
 * LevelPacket each carry a result number. A 1 means the code was wrong. Several values show a
 * localized failure dialog and then send server-process-failed. One value leads to no-credentials
 * (count 5) or to server-timeout (level 4). Any ModePacket sends the credentials-ok signal.
 */
package com.evralin.connection.handlers;

import com.evralin.events.EventSource2;
import com.evralin.network.packet.CountPacket2;
import com.evralin.network.packet.LevelPacket;
import com.evralin.network.packet.ModePacket;
import com.evralin.network.packet.NullMessageVisitor;
import com.evralin.strings.LocalizedStrings;

public final class ServerErrorHandler extends NullMessageVisitor {

	private final LoginFlow flow;


	public ServerErrorHandler(LoginFlow sm, EventSource2 eventSource) {
		super(eventSource);
		this.flow = sm;
	}

	@Override
	public void visit(CountPacket2 msg) {
		String tmp;
		// A count outside 1 to 6 matches no case and sends nothing; LevelPacket's default branch,
		// by contrast, catches such values.
		switch (msg.getCount()) {
		case 1:
			LoginFlow.getStateMachine(flow).processSignal(LoginFlow.getServerCodeWrong(flow));
			break;
		case 2:
		case 6:
			// The error dialog is shown before the error event is processed.
			LoginFlow.showMessage(flow, LocalizedStrings.getDeviceActivationFailed());
			LoginFlow.getStateMachine(flow).processSignal(LoginFlow.getServerProcessFailed(flow));
			break;
		case 3:
			// The too-often text is filled with the settings' last-update hours and the
			// controller's account name.
			tmp = LocalizedStrings.formatDeviceActivationTooOften(
				LoginFlow.getSettings(flow).getLastUpdateHours(),
				LoginFlow.getController(flow).getAccountName());
			LoginFlow.showMessage(flow, tmp);
			LoginFlow.getStateMachine(flow).processSignal(LoginFlow.getServerProcessFailed(flow));
			break;
		case 4:
			LoginFlow.showMessage(flow,
				LocalizedStrings.getDeviceActivationCodeExpired());
			LoginFlow.getStateMachine(flow).processSignal(LoginFlow.getServerProcessFailed(flow));
			break;

		case 5:
			// Count 5 shows no dialog and sends the no-credentials signal instead of a failure.
			LoginFlow.getStateMachine(flow).processSignal(LoginFlow.getNoCredentialsState(flow));
			break;
		}
	}

	@Override
	public void visit(LevelPacket msg) {

		String tmp;

		// Any level other than 1, 2, 4 or 5 uses the too-often message. The default branch sits
		// before case 4, but case 4 still matches first.
		switch (msg.getLevel()) {
		case 1:
			LoginFlow.getStateMachine(flow).processSignal(LoginFlow.getServerCodeWrong(flow));
			break;
		case 2:
		case 5:
			LoginFlow.showMessage(flow, LocalizedStrings.getDeviceActivationFailed());
			LoginFlow.getStateMachine(flow).processSignal(LoginFlow.getServerProcessFailed(flow));
			break;
		// Level 3 lands here and gets the same message as count 3. Level 6 also lands here,
		// although CountPacket2 treats 6 as a plain activation failure.
		default:

			tmp = LocalizedStrings.formatDeviceActivationTooOften(
				LoginFlow.getSettings(flow).getLastUpdateHours(),
				LoginFlow.getController(flow).getAccountName());
			LoginFlow.showMessage(flow, tmp);
			LoginFlow.getStateMachine(flow).processSignal(LoginFlow.getServerProcessFailed(flow));
			break;
		case 4:
			// Level 4 is the only case that sends server-timeout, the signal DisconnectTask2 also
			// sends.
			LoginFlow.getStateMachine(flow).processSignal(LoginFlow.getServerTimeout(flow));
			break;
		}
	}

	@Override
	public void visit(ModePacket msg) {
		// The mode value is not read; any ModePacket counts as accepted credentials.
		LoginFlow.getStateMachine(flow).processSignal(LoginFlow.getServerCredentialsOk(flow));
	}
}
