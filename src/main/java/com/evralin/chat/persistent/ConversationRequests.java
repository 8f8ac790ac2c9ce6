/*
 * Sends conversation requests as events. The constructor registers this sender with the
 * subscription context, and each method fires one event that the conversation's listener turns
 * into a call. toggle mute sends code 2, which the listener reads as a flip of the current state.
 */
package com.evralin.chat.persistent;

import com.evralin.events.EventSender;
import com.evralin.recipient.Contact;

import java.util.Vector;

public class ConversationRequests extends EventSender {
    public ConversationRequests(SubscriptionContext subscriptionContext) {
        subscriptionContext.dispatchTo(this);
    }

    public void requestAddParticipants(Vector participants) {
        fire(new TopicAddedEvent(participants));
    }

    public void requestLeave(boolean reportLeave) {
        fire(new FlagEvent(reportLeave));
    }

    public void requestRemoveParticipants(Vector participants) {
        fire(new TopicRemovedEvent(participants));
    }

    public void requestToggleMute() {
        fire(new MuteEvent(2));
    }

    public void requestSetGroupInfo(Contact groupInfo) {
        fire(new PayloadEvent(groupInfo));
    }
}
