package com.evralin.contacts;

import com.evralin.events.EventSender;
import com.evralin.recipient.Identity;
import com.evralin.recipient.Msisdn;

/**
 * Posts contact and call events; ContactNotifierBase reacts to them.
 */
public class ContactEventSender extends EventSender {

    public void notifyConference(Identity identity) {
        ConferenceEvent event = new ConferenceEvent(identity);

        postEvent(event);
    }

    public void notifyDial(Msisdn origin, String target) {
        DialEvent event = new DialEvent(origin, target);

        postEvent(event);
    }

    public void notifyMute(Msisdn session, boolean muted) {
        MuteEvent event = new MuteEvent(session, muted);
        postEvent(event);
    }

    /**
     * Only the muted field is set; onHold stays at its default.
     */
    public void notifyMutedState(boolean state) {
        HoldStateEvent holdEvent = new HoldStateEvent();
        holdEvent.muted = state;

        postEvent(holdEvent);
    }

    /**
     * Only onHold is set; muted stays at its default.
     */
    public void notifyOnHold() {
        HoldStateEvent holdEvent = new HoldStateEvent();
        holdEvent.onHold = true;

        postEvent(holdEvent);
    }

    public void notifyTarget(Contact contact) {
        TargetEvent event = new TargetEvent(contact);

        postEvent(event);
    }

    public void notifyHangup(Identity identity) {
        HangupEvent event = new HangupEvent(identity);
        postEvent(event);
    }

    public void notifyTransfer(Identity identity) {
        TransferEvent event = new TransferEvent(identity);
        postEvent(event);
    }

    public void notifyConnection() {
        ConnectionEvent event = new ConnectionEvent();
        postEvent(event);
    }

    public void notifyRefresh() {
        RefreshEvent event = new RefreshEvent();
        postEvent(event);
    }

    /**
     * Two forms: a batch of contacts or a single number.
     */
    public void notifyBatch(Contact[] contacts) {
        BatchEvent event = new BatchEvent(contacts);
        postEvent(event);
    }

    public void notifyBatch(Msisdn msisdn) {
        BatchEvent event = new BatchEvent(msisdn);
        postEvent(event);
    }

    public void notifyActiveState(boolean activeState) {
        ActiveStateEvent event = new ActiveStateEvent(activeState);
        postEvent(event);
    }

}
