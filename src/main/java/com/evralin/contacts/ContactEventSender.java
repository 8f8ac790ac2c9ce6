/*
 * Turns contact and call actions into event objects and fires each through the inherited fire
 * method; each notify method builds one event and does nothing else. The two hold-state methods
 * send the same event type, one setting only the muted field and the other only the on-hold field.
 * Any other field keeps whatever the event's constructor gives it, so receivers must know which
 * field carries the news.
 */
package com.evralin.contacts;

import com.evralin.events.EventSender;
import com.evralin.recipient.Identity;
import com.evralin.recipient.Msisdn;

public class ContactEventSender extends EventSender {

    public void notifyConference(Identity identity) {
        ConferenceEvent event = new ConferenceEvent(identity);

        fire(event);
    }

    public void notifyDial(Msisdn origin, String target) {
        DialEvent event = new DialEvent(origin, target);

        fire(event);
    }

    public void notifyMute(Msisdn session, boolean muted) {
        MuteEvent event = new MuteEvent(session, muted);
        fire(event);
    }

    public void notifyMutedState(boolean state) {
        HoldStateEvent holdEvent = new HoldStateEvent();
        holdEvent.muted = state;

        fire(holdEvent);
    }

    public void notifyOnHold() {
        HoldStateEvent holdEvent = new HoldStateEvent();
        holdEvent.onHold = true;

        fire(holdEvent);
    }

    public void notifyTarget(Contact contact) {
        TargetEvent event = new TargetEvent(contact);

        fire(event);
    }

    public void notifyHangup(Identity identity) {
        HangupEvent event = new HangupEvent(identity);
        fire(event);
    }

    public void notifyTransfer(Identity identity) {
        TransferEvent event = new TransferEvent(identity);
        fire(event);
    }

    public void notifyConnection() {
        ConnectionEvent event = new ConnectionEvent();
        fire(event);
    }

    public void notifyRefresh() {
        RefreshEvent event = new RefreshEvent();
        fire(event);
    }

    /**
     * Both overloads produce a batch event, one carrying an array of contacts and the other a
     * single number. ContactNotifierBase hands the event's batch straight to the connection's
     * sendBatch.
     */
    public void notifyBatch(Contact[] contacts) {
        BatchEvent event = new BatchEvent(contacts);
        fire(event);
    }

    public void notifyBatch(Msisdn msisdn) {
        BatchEvent event = new BatchEvent(msisdn);
        fire(event);
    }

    public void notifyActiveState(boolean activeState) {
        ActiveStateEvent event = new ActiveStateEvent(activeState);
        fire(event);
    }

}
