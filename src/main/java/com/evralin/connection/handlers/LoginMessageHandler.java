/*
 * Maps server messages from the network to signals on the owner's state machine. For login
 * replies, the name and count are parsed into a user identity, which is stored on the signal
 * before that signal is processed. Mode, active, close and stop packets map to fixed signals.
 * Priority, heartbeat and ping messages record an error code and force a logout. A titled message
 * stores a secondary key and fires a state event.
 */
package com.evralin.connection.handlers;

import com.evralin.contacts.InternalUserIdStore;
import com.evralin.events.EventSource2;
import com.evralin.network.packet.ActivePacket;
import com.evralin.network.packet.ClosePacket;
import com.evralin.network.packet.Connection;
import com.evralin.network.packet.HeartbeatPacket;
import com.evralin.network.packet.ModePacket;
import com.evralin.network.packet.NameCountMessage;
import com.evralin.network.packet.NameCountReplyMessage;
import com.evralin.network.packet.NullMessageVisitor;
import com.evralin.network.packet.PingMessage;
import com.evralin.network.packet.PriorityMessage;
import com.evralin.network.packet.StopPacket;
import com.evralin.network.packet.TitledMessage;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.device.QnDeviceInfo;

public final class LoginMessageHandler extends NullMessageVisitor {
    private final Credentials owner;

    public LoginMessageHandler(Credentials owner, EventSource2 eventSource) {
        super(eventSource);
        this.owner = owner;
    }

    @Override
    public void visit(NameCountReplyMessage message) throws MalformedMsisdnException {
        String login = message.getName();
        // The login is checked for presence before it is parsed.
        Connection.requireMemberNonNull(message, "login", login);
        // The identity is written onto the shared signal object before processing, so handlers
        // read it from credential. If parsing yields null, null stays in the field, no signal is
        // sent and only a warning is logged.
        Credentials.getServerGrantsEvent(this.owner).credential = InternalUserIdStore.parseUserId(login, message.getCount());
        if (Credentials.getServerGrantsEvent(this.owner).credential != null) {
            this.owner.stateMachine.processSignal(Credentials.getServerGrantsEvent(this.owner));
        } else {
            Credentials.getLogger().warn(new StringBuffer().append("Invalid login/credential type received from LoginOk: ").append(login).append("/").append(message.getCount()).toString());
        }
    }

    @Override
    public void visit(NameCountMessage message) throws MalformedMsisdnException {
        // Handled the same way as the reply above, but on the server-valid-password signal.
        String login = message.getName();
        Connection.requireMemberNonNull(message, "login", login);
        Credentials.getServerValidPasswordEvent(this.owner).credential = InternalUserIdStore.parseUserId(login, message.getCount());
        if (Credentials.getServerValidPasswordEvent(this.owner).credential != null) {
            this.owner.stateMachine.processSignal(Credentials.getServerValidPasswordEvent(this.owner));
        } else {
            Credentials.getLogger().warn(new StringBuffer().append("Invalid login/credential type received from LoginOk: ").append(login).append("/").append(message.getCount()).toString());
        }
    }

    @Override
    public void visit(ModePacket packet) {
        // The mode is stored as the retry index, and the switch then reads it back from the owner.
        Credentials.setRetryIndex(this.owner, packet.getMode());
        // There is no default branch, so the wrong-credentials signal follows for every mode. For
        // example, mode 3 processes wrong-abort and then wrong-credentials, while mode 1 processes
        // only wrong-credentials.
        switch (Credentials.getRetryIndexField(this.owner)) {
            case 2:
            case 3:
                this.owner.stateMachine.processSignal(Credentials.getWrongAbortEvent(this.owner));
                break;
        }
        this.owner.stateMachine.processSignal(Credentials.getWrongCredentialsEvent(this.owner));
    }

    @Override
    public void visit(ActivePacket packet) {
        this.owner.stateMachine.processSignal(Credentials.getTempPasswordEvent(this.owner));
    }

    @Override
    public void visit(ClosePacket packet) {
        this.owner.stateMachine.processSignal(Credentials.getUnauthorizedDeviceEvent(this.owner));
    }

    @Override
    public void visit(PriorityMessage message) {
        // errorCode is set before the forced-logout signal so that its handler sees the cause.
        // This message passes its own priority, while heartbeat uses 1 and ping uses 5.
        this.owner.errorCode = message.getPriority();
        this.owner.stateMachine.processSignal(Credentials.getForcedLogoutEvent(this.owner));
    }

    @Override
    public void visit(HeartbeatPacket packet) {
        this.owner.errorCode = 1;
        this.owner.stateMachine.processSignal(Credentials.getForcedLogoutEvent(this.owner));
    }

    @Override
    public void visit(PingMessage message) {
        this.owner.errorCode = 5;
        this.owner.stateMachine.processSignal(Credentials.getForcedLogoutEvent(this.owner));
    }

    @Override
    public void visit(TitledMessage message) throws MalformedMsisdnException {
        Connection.requireMemberNonNull(message, "key", message.getTitle());
        Credentials.setSecondaryKey(this.owner, message.getTitle());
        // The secondary key is always kept on the owner, but it is written to the session store
        // only when the device reports Bluetooth support. StateEventThree is fired either way.
        if (QnDeviceInfo.getInstance().isBluetoothSupported()) {
            Credentials.callSaveSessionKeyToStore(this.owner);
        }
        this.owner.fire(new StateEventThree());
    }

    @Override
    public void visit(StopPacket packet) {
        this.owner.stateMachine.processSignal(Credentials.getWrongSessionKeyEvent(this.owner));
    }
}
