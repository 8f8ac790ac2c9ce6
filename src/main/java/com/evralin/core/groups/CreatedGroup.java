/*
 * Immutable carrier that bundles what is known about a new group. The constructor takes all five
 * values and the getters only return them, with no validation or copying.
 */
package com.evralin.core.groups;

import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;

/**
 * A group as created (here or by a remote member): its conversation id, details, members and
 * mute state, from which a call session is built before the conversation itself is bound.
 */
public class CreatedGroup {

    private final ConversationId session;
    private final GroupDetails groupDetails;
    private final Msisdn[] participants;
    private final boolean muted;
    private final boolean remote;

    public CreatedGroup(ConversationId session, GroupDetails groupDetails, Msisdn[] participants,
                        boolean muted, boolean remote) {
        this.session = session;
        this.groupDetails = groupDetails;
        // The caller's array is stored as it is, so the caller and this object share the same
        // elements.
        this.participants = participants;
        this.muted = muted;
        this.remote = remote;
    }

    public ConversationId getSession() {
        return session;
    }

    public GroupDetails getGroupDetails() {
        return groupDetails;
    }

    /**
     * Returns the stored array itself, not a copy, so changing an element changes this group's
     * participant list.
     */
    public Msisdn[] getParticipants() {
        return participants;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isRemote() {
        return remote;
    }
}
