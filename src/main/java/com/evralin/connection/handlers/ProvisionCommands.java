/*
 * Each post method wraps its arguments in a new ProvisionEvent subclass and passes it to the
 * inherited fire. The arguments go to the event constructors in the same order. CancelEvent,
 * StartEvent and DismissEvent carry no data.
 */
package com.evralin.connection.handlers;

import com.evralin.events.EventSender;
import com.evralin.recipient.Identity;

public final class ProvisionCommands extends EventSender {
    public void postRegister(Identity account, String msisdn, String password, boolean autoLogin) {
        fire(new RegisterEvent(account, msisdn, password, autoLogin));
    }

    public void postStart() {
        fire(new StartEvent());
    }

    public void postCancel() {
        fire(new CancelEvent());
    }

    public void postToken(String token) {
        fire(new ServerTokenEvent(token));
    }

    public void postActivate(Identity account, String msisdn, boolean autoLogin) {
        fire(new ActivateEvent(account, msisdn, autoLogin));
    }

    public void postDismiss() {
        fire(new DismissEvent());
    }
}
