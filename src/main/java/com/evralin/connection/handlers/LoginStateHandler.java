/*
 * Turns core commands into signals on a LoginStateMachine's inner state machine. Configure fills
 * the shared password signal before processing it. Toggle picks the positive or negative decision
 * from its enabled flag. Reset and init send the dismissed and cancelled signals, and stop changes
 * nothing.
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

public abstract class LoginStateHandler extends BaseEventListener implements CommandVisitor {
    private final LoginStateMachine stateMachine;

    public LoginStateHandler(LoginStateMachine stateMachine, EventSource2 eventSource) {
        super(eventSource);
        this.stateMachine = stateMachine;
    }

    @Override
    public void visitConfigure(ConfigureCommand command) {
        // All three fields are written onto the one shared passwordState object before it is
        // processed. A new EncryptionKey is built each time, with secondValue as its password, so
        // any key cached by the previous one is dropped.
        this.stateMachine.passwordState.firstPart = command.firstValue;
        this.stateMachine.passwordState.key = new EncryptionKey(command.secondValue);
        this.stateMachine.passwordState.thirdPart = command.thirdValue;
        this.stateMachine.stateMachine.processSignal(this.stateMachine.passwordState);
    }

    @Override
    public void visitToggle(ToggleCommand command) {
        if (command.enabled) {
            this.stateMachine.stateMachine.processSignal(this.stateMachine.positiveState);
        } else {
            this.stateMachine.stateMachine.processSignal(this.stateMachine.negativeState);
        }
    }

    @Override
    public void visitReset(ResetCommand command) {
        this.stateMachine.stateMachine.processSignal(this.stateMachine.dismissedState);
    }

    @Override
    public void visitInit(InitCommand command) {
        this.stateMachine.stateMachine.processSignal(this.stateMachine.cancelledState);
    }

    /**
     * Stop is accepted but sends no signal, so the state machine stays where it is.
     */
    @Override
    public void visitStop(StopCommand command) {
    }
}
