/*
 * Turns password-change replies from the network into state machine signals. An ack posts the
 * success signal. A SizeMessage first clears the raw new password, then its length picks the
 * failure: 2 posts the too-often signal, and any other length, such as 1 or 3, posts
 * old-password-wrong. All other messages keep NullMessageVisitor's behaviour.
 */
package com.evralin.connection.handlers;

import com.evralin.events.EventSource2;
import com.evralin.network.packet.AckMessage;
import com.evralin.network.packet.NullMessageVisitor;
import com.evralin.network.packet.SizeMessage;

public final class ProvisionResponseHandler extends NullMessageVisitor {
    private final ProvisionContext context;

    public ProvisionResponseHandler(ProvisionContext context, EventSource2 events) {
        super(events);
        this.context = context;
    }

    @Override
    public void visit(AckMessage ackMessage) {
        context.stateMachine.processSignal(ProvisionContext.getPasswordChangeSuccessEvent(this.context));
    }

    @Override
    public void visit(SizeMessage sizeMessage) {
        ProvisionContext.setNewPasswordRaw(this.context, null);
        if (sizeMessage.getLength() == 2) {
            context.stateMachine.processSignal(ProvisionContext.getChangePasswordTooOftenEvent(this.context));
            return;
        }
        context.stateMachine.processSignal(ProvisionContext.getOldPasswordWrongEvent(this.context));
    }
}
