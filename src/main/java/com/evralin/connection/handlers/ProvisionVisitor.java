/*
 * Maps each provisioning event type to exactly one ConnectionManager call, passing on the event's
 * fields unchanged. The same manager is also handed to the LoginStateHandler constructor together
 * with the event source.
 */
package com.evralin.connection.handlers;

import com.evralin.events.EventSource2;

/**
 * Event handler of the ConnectionManager: each provisioning event posted through
 * ProvisionCommands starts the matching step of the manager on the event thread.
 */
final class ProvisionVisitor extends LoginStateHandler {
    private final ConnectionManager owner;

    public ProvisionVisitor(ConnectionManager owner, EventSource2 eventSource) {
        super(owner, eventSource);
        this.owner = owner;
    }

    public void visit(RegisterEvent event) {
        // The arguments go in the order account, msisdn, autoLogin, password, taken directly from
        // the event.
        this.owner.startRegistration(event.account, event.msisdn, event.autoLogin, event.password);
    }

    /**
     * Activation has no password; it runs the password reset flow.
     */
    public void visit(ActivateEvent event) {
        this.owner.startPasswordReset(event.account, event.msisdn, event.autoLogin);
    }

    /**
     * The user enters the code by hand (ProvisioningManager.cancelProvisioning: the automatic wait
     * for the SMS is cancelled): the manager waits for the typed token.
     */
    public void visit(CancelEvent event) {
        // Unlike the other visits, this one changes the manager's state directly, using the state
        // object that the manager itself supplies.
        this.owner.transition(ConnectionManager.getManualActivation(this.owner));
    }

    public void visit(ServerTokenEvent event) {
        // Only the event's token is passed on; the manager decides when the queued token is used.
        this.owner.queueToken(event.token);
    }

    /**
     * Start begins the unregister flow by asking the user to confirm.
     */
    public void visit(StartEvent event) {
        this.owner.requestUnregisterConfirmation();
    }

    /**
     * The event carries no data here; it only clears whatever file the manager has pending.
     */
    public void visit(DismissEvent event) {
        this.owner.clearPendingFile();
    }
}
