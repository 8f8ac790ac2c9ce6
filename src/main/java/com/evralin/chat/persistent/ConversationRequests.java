package com.evralin.chat.persistent;

import com.evralin.events.EventSender;
import com.evralin.recipient.Contact;

import java.util.Vector;

public class ConversationRequests extends EventSender {
    public ConversationRequests(SubscriptionContext subscriptionContext) {
        subscriptionContext.attachSender(this);
    }

    public void requestAddParticipants(Vector participants) {
        post(new TopicAddedEvent(participants));
    }

    public void requestLeave(boolean reportLeave) {
        post(new FlagEvent(reportLeave));
    }

    public void requestRemoveParticipants(Vector participants) {
        post(new TopicRemovedEvent(participants));
    }

    public void requestToggleMute() {
        post(new MuteEvent(2));
    }

    public void requestSetGroupInfo(Contact groupInfo) {
        post(new PayloadEvent(groupInfo));
    }
}
