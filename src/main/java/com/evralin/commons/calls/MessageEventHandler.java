/*
 * Turns protocol messages about registration, sync, logout, provisioning failures and token checks
 * into provisioning state changes on a ProvisioningManager, with one visit method per message
 * type. A provisioning failure with a title is shown as a dialog whose DialogCallback, reaching
 * the owner through getOwner, resets the state to 0 once answered. The other paths set the state
 * directly.
 */
package com.evralin.commons.calls;

import com.evralin.connection.handlers.CheckResultMessage;
import com.evralin.connection.handlers.LogoutMessage;
import com.evralin.connection.handlers.ProtocolMessageVisitor;
import com.evralin.connection.handlers.ProvisioningFailedMessage;
import com.evralin.connection.handlers.RegistrationStatusMessage;
import com.evralin.connection.handlers.SyncCompleteMessage;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.strings.LocalizedStrings;

class MessageEventHandler extends BaseEventListener implements ProtocolMessageVisitor {

    private final ProvisioningManager owner;

    /**
     * Static accessor through which DialogCallback reaches this handler's owner.
     */
    static ProvisioningManager getOwner(MessageEventHandler handler) {
        return handler.owner;
    }

    protected MessageEventHandler(ProvisioningManager owner, EventSource2 source) {
        super(source);
        this.owner = owner;
    }

    @Override
    public void visitRegistrationStatus(RegistrationStatusMessage msg) {
        // Only status 1 moves provisioning to state 1 and records the MSISDN from the registration
        // data as the pending number; any other status changes nothing.
        if (msg.status == 1) {
            ProvisioningManager.setProvisioningState(owner, 1);
            ProvisioningManager.setPendingNumber(owner, msg.registrationData.getMsisdn().toString());
        }
    }

    @Override
    public void visitSyncComplete(SyncCompleteMessage msg) {
        ProvisioningManager.setProvisioningState(owner, 1);
    }

    @Override
    public void visitLogout(LogoutMessage msg) {
        // A refresh is requested before the state is set to 4.
        owner.requestRefresh();
        ProvisioningManager.setProvisioningState(owner, 4);
    }

    @Override
    public void visitProvisioningFailed(ProvisioningFailedMessage msg) {
        // A titled failure queues a dialog with an OK button and a DialogCallback, and the state
        // changes only when the user responds. Without a title, state 0 is set at once and the
        // details are not used.
        if (msg.title != null)
            ProvisioningManager.getDialogs(owner).enqueueDialog(msg.title, msg.details, LocalizedStrings.getOk(), null, new DialogCallback(this));
        else
            ProvisioningManager.setProvisioningState(owner, 0);
    }

    @Override
    public void visitCheckResult(CheckResultMessage msg) {
        // All three must hold: the phase is not 3, the result is not 1, and the owner reports
        // cancelled. Then the wrong-token message is shown and state 2 is set. For example, phase
        // 1 with result 0 while cancelled shows the message; result 1 never does.
        if (ProvisioningManager.getProvisioningPhase(owner) != 3 && msg.checkResult != 1 && ProvisioningManager.isCancelled(owner)) {
            ProvisioningManager.getDialogs(owner).showMessage(LocalizedStrings.getSmsTokenWrong());
            ProvisioningManager.setProvisioningState(owner, 2);
        }
    }
}
