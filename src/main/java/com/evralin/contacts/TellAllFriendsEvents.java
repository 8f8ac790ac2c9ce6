/*
 * Event sender for the invite feature: each post method wraps its arguments in one PairEvent,
 * FlagEvent or ListEvent and fires it. The constructor passes the sender to bm.dispatchTo, and
 * TellAllFriendsListener handles all three event types.
 */
package com.evralin.contacts;

import com.evralin.events.EventSender;

import java.util.Vector;

public class TellAllFriendsEvents extends EventSender {

    public TellAllFriendsEvents(bm manager) {
        manager.dispatchTo(this);
    }

    public void postResult(boolean userAgreed, boolean dontAskAgain) {
        fire(new PairEvent(userAgreed, dontAskAgain));
    }

    public void postAnswer(boolean sendInvites) {
        fire(new FlagEvent(sendInvites));
    }

    public void postSendSms(Vector addresses, boolean continueOperation, String smsMessage) {
        fire(new ListEvent(addresses, continueOperation, smsMessage));
    }
}
