/*
 * Turns request events fired at the conversation into conversation calls. It filters the add and
 * remove lists against current membership before sending, maps mute codes to a state, and forwards
 * leave and group-info requests directly.
 */
package com.evralin.chat.persistent;

import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.recipient.Msisdn;

class ConversationEventListener
        extends BaseEventListener
        implements SubscriptionEventVisitor {

    private final Conversation conversation;

    public ConversationEventListener(Conversation conversation, EventSource2 eventSource) {
        super(eventSource);
        this.conversation = conversation;
    }

    /**
     * Numbers that are already members are removed from the event's own vector, and a
     * ParticipantAddedEvent is fired for each. The rest are sent for adding with the flag false.
     * For example, [A, B] with A already a member fires an event for A and requests [B].
     */
    @Override
    public void visit(TopicAddedEvent topicAddedEvent) {
        int i = 0;
        while (i < topicAddedEvent.addedTopicIds.size()) {
            Msisdn msisdn = (Msisdn) topicAddedEvent.addedTopicIds.elementAt(i);
            if (!conversation.participants.contains(msisdn)) {
                i++;
                continue;
            }
            conversation.fire(new ParticipantAddedEvent(conversation.getSession(), msisdn));
            topicAddedEvent.addedTopicIds.removeElementAt(i);
        }
        conversation.addParticipants(topicAddedEvent.addedTopicIds, false);
    }

    @Override
    public void visit(FlagEvent flagEvent) {
        conversation.leaveConversation(flagEvent.flag);
    }

    /**
     * Numbers that are not members are removed from the vector, and a ParticipantJoinedEvent is
     * fired for each. Only the numbers that are members are sent for removal.
     */
    @Override
    public void visit(TopicRemovedEvent topicRemovedEvent) {
        int i = 0;
        while (i < topicRemovedEvent.removedTopicIds.size()) {
            Msisdn msisdn = (Msisdn) topicRemovedEvent.removedTopicIds.elementAt(i);
            if (!conversation.participants.contains(msisdn)) {
                conversation.fire(new ParticipantJoinedEvent(conversation.getSession(), msisdn));
                topicRemovedEvent.removedTopicIds.removeElementAt(i);
                continue;
            }
            i++;
        }
        conversation.removeParticipants(topicRemovedEvent.removedTopicIds);
    }

    /**
     * Code 0 mutes, 1 unmutes and 2 toggles the current state. Any other code does nothing.
     */
    @Override
    public void visit(MuteEvent muteEvent) {
        switch (muteEvent.mute) {
            case 1:
                conversation.applyMuted(false);
                return;
            case 0:
                conversation.applyMuted(true);
                return;
            case 2:
                conversation.applyMuted(!conversation.isMuted());
                return;
        }
    }

    /**
     * The group-info request reaches the network only when the local user owns the group info.
     */
    @Override
    public void visit(PayloadEvent payloadEvent) {
        conversation.setGroupInfo(payloadEvent.payload);
    }
}
