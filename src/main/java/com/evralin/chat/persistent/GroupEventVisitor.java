/*
 * Handler for GroupEvent subclasses: each shown event's accept calls exactly one of these methods.
 * Adding an event kind means adding a method here and implementing it in every visitor.
 */
package com.evralin.chat.persistent;

public interface GroupEventVisitor {

    void visitParticipantAdded(ParticipantAddedEvent message);

    void visitGroupInfoUpdated(GroupInfoUpdatedEvent message);

    void visitGroupCreated(GroupCreatedEvent groupCreatedEvent);

    void visitGroupClosed(GroupClosedEvent groupClosedEvent);

    void visitMuted(MutedEvent mutedEvent);

    void visitParticipantInvited(ParticipantInvitedEvent message);

    void visitParticipantRemoved(ParticipantRemovedEvent message);

    void visitParticipantJoined(ParticipantJoinedEvent message);

    void visitSequenceNumberAlreadySeen(SequenceNumberAlreadySeenEvent sequenceNumberAlreadySeenEvent);

    void visitGroupSynced(GroupSyncedEvent groupSyncedEvent);

}
