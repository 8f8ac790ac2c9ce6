/*
 * Maps incoming commands to LoginFlow signals. As a CommandVisitor it sends each command type to
 * the flow's state machine: init sends user-cancels, reset sends the negative decision, and toggle
 * sends the positive or negative decision. Configure and stop send nothing.
 */
package com.evralin.connection.handlers;

import com.evralin.core.commands.CommandVisitor;
import com.evralin.core.commands.ConfigureCommand;
import com.evralin.core.commands.InitCommand;
import com.evralin.core.commands.ResetCommand;
import com.evralin.core.commands.StopCommand;
import com.evralin.core.commands.ToggleCommand;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;

class ConnectionEventListener extends BaseEventListener implements CommandVisitor {

	private final LoginFlow flow;

	protected ConnectionEventListener(LoginFlow sm, EventSource2 source2) {
		super(source2);
		this.flow = sm;
	}

	/**
	 * Configure and stop commands are visited but produce no signal.
	 */
	@Override
	public void visitConfigure(ConfigureCommand cmd) {
	}

	@Override
	public void visitInit(InitCommand cmd) {
		LoginFlow.getStateMachine(flow).processSignal(LoginFlow.getUserCancels(flow));
	}

	@Override
	public void visitReset(ResetCommand cmd) {
		// Reset sends the same negative-decision signal as a disabled toggle.
		LoginFlow.getStateMachine(flow).processSignal(LoginFlow.getNegativeDecision(flow));
	}

	@Override
	public void visitStop(StopCommand cmd) {
	}

	@Override
	public void visitToggle(ToggleCommand cmd) {
		// An enabled toggle is the positive decision; a disabled one the negative.
		if (cmd.enabled) {
			LoginFlow.getStateMachine(flow).processSignal(LoginFlow.getPositiveDecision(flow));
		} else {
			LoginFlow.getStateMachine(flow).processSignal(LoginFlow.getNegativeDecision(flow));
		}
	}
}
