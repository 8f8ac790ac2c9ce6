/*
 * Receives login events and commands on the owner's event source and turns them into calls on the
 * owning Credentials or signals on its state machine. It builds on the command handling inherited
 * from LoginStateHandler, with the owner passed as the LoginStateMachine.
 */
package com.evralin.connection.handlers;

import com.evralin.core.commands.InitCommand;
import com.evralin.core.commands.ResetCommand;
import com.evralin.events.EventSource2;

final class LoginEventHandler extends LoginStateHandler {
    private final Credentials owner;

    public LoginEventHandler(Credentials owner, EventSource2 eventSource) {
        super(owner, eventSource);
        this.owner = owner;
    }

    public void handleConnect(ConnectEvent event) {
        Credentials.setReportNetworkError(this.owner, true);
        // Remember-key is forced on whenever recovery is enabled on the owner, whatever the event
        // says.
        Credentials.callStartLogin(this.owner, event.credential, event.userName, event.hostname, event.autoLogin, event.rememberKey || this.owner.recoveryEnabled, event.saveLogin);
    }

    public void handleDismiss(ProgressEvent event) {
        Credentials.setDirectFlow(this.owner, event.isDismissed());
        // awaitingKey is cleared before the logout-request signal is processed, so handlers of
        // that signal see it as false.
        Credentials.getLogoutRequestState(this.owner).awaitingKey = false;
        this.owner.stateMachine.processSignal(Credentials.getLogoutRequestState(this.owner));
    }

    public void handlePassword(PasswordEvent event) {
        Credentials.callSendNotificationToken(this.owner, event.getText());
    }

    @Override
    public void visitInit(InitCommand command) {
        // Network errors stop being reported before the inherited init sends cancelledState.
        Credentials.setReportNetworkError(this.owner, false);
        super.visitInit(command);
    }

    @Override
    public void visitReset(ResetCommand command) {
        // This sends negativeState, unlike the inherited reset, which sends dismissedState.
        this.owner.transition(this.owner.negativeState);
    }

    public void handleSession(SessionEvent event) {
        Credentials.setGcmToken(this.owner, event.sessionId);
        // The token is always stored, but it is pushed to the server only when the owner is
        // already logged in remotely.
        if (this.owner.isRemotelyLoggedIn()) {
            Credentials.callSendPushToken(this.owner);
        }
    }
}
