/*
 * Handles user commands for the provisioning context. While ProvisionContext holds a storage path,
 * configure and toggle commands are diverted to a recovery-key step; otherwise they go to
 * LoginStateHandler. Stop always requests a storage wipe. Submit starts a password change only
 * when remotely logged in, and refresh begins a session for the controller's account.
 */
package com.evralin.connection.handlers;

import com.evralin.core.commands.ConfigureCommand;
import com.evralin.core.commands.StopCommand;
import com.evralin.core.commands.ToggleCommand;
import com.evralin.events.EventSource2;
import com.evralin.strings.LocalizedStrings;

public final class ProvisionInputHandler extends LoginStateHandler {
    private final ProvisionContext context;

    public ProvisionInputHandler(ProvisionContext context, EventSource2 events) {
        super(context, events);
        this.context = context;
    }

    @Override
    public void visitConfigure(ConfigureCommand command) {
        // A null storage path means no recovery step is pending. If the state machine is running,
        // the fourth value is copied into passwordState before the superclass handles the command;
        // if it is stopped, only a failure text is shown.
        if (ProvisionContext.getStoragePath(this.context) == null) {
            if (this.context.stateMachine.isRunning()) {
                this.context.passwordState.fourthPart = command.fourthValue;
                super.visitConfigure(command);
                return;
            }
            this.context.dialogs.queueText(LocalizedStrings.getPasswordChangeFailedServerDisconected());
            return;
        }
        // The second value is checked against storage. On success, the new password is stored
        // under the path, the path is shown in a recovery-key dialog, and the path is cleared so
        // later commands take the normal route. A wrong password keeps the path, so the user can
        // enter it again.
        if (context.storage.verifyPassword(command.secondValue)) {
            context.storeNewPassword(ProvisionContext.getStoragePath(this.context));
            context.dialogs.sendRequest(LocalizedStrings.getShowRecoveryKeyTitle(), LocalizedStrings.formatShowRecoveryKeyText(ProvisionContext.getStoragePath(this.context)), LocalizedStrings.getOk(), null, context.idleState);
            ProvisionContext.setStoragePath(this.context, null);
            return;
        }
        this.context.dialogs.queueRequest(new ScheduledMessage(LocalizedStrings.getWrongPasswordPleaseReenterPassword(), 2), context.idleState);
    }

    @Override
    public void visitToggle(ToggleCommand toggle) {
        if (ProvisionContext.getStoragePath(this.context) == null) {
            super.visitToggle(toggle);
            return;
        }
        // While the path is set, toggles never reach the superclass. Switching off abandons the
        // step; switching on changes nothing.
        if (!toggle.enabled)
            ProvisionContext.setStoragePath(this.context, null);
    }

    @Override
    public void visitStop(StopCommand stop) {
        // Posted in every state. Whether it is acted on depends on the state machine's
        // transitions.
        context.stateMachine.processSignal(ProvisionContext.getWipeStorageRequestedEvent(this.context));
    }

    public void onSubmit(ProtocolStartEvent request) {
        // Without a remote login, only an explanatory text is queued.
        if (ProvisionContext.getController(this.context).isRemotelyLoggedIn()) {
            ProvisionContext.getController(this.context).transition(ProvisionContext.getController(this.context).evtChangePasswordRequest);
            return;
        }
        this.context.dialogs.queueText(LocalizedStrings.getCannotChangePasswordWithoutBeingConnectedToServer());
    }

    public void onRefresh(ProtocolStopEvent request) {
        this.context.beginSession(ProvisionContext.getController(this.context).getAccount());
    }
}
