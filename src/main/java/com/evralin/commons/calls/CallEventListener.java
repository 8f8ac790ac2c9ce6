/*
 * Applies group events from one conversation to its CallSession by writing the session's
 * package-private fields directly and then notifying the session's screen listeners. An invited or
 * removed participant changes the address set, and an info update replaces the group contact; each
 * of these then calls notifyUpdated. A mute event stores the flag and asks each listener to hide
 * its screen. A closed event queues a failed-to-leave dialog, and a created event calls
 * notifyShown. Added, joined, already-seen and synced events are ignored.
 */
package com.evralin.commons.calls;

import com.evralin.chat.persistent.GroupClosedEvent;
import com.evralin.chat.persistent.GroupCreatedEvent;
import com.evralin.chat.persistent.GroupEventVisitor;
import com.evralin.chat.persistent.GroupInfoUpdatedEvent;
import com.evralin.chat.persistent.GroupSyncedEvent;
import com.evralin.chat.persistent.MutedEvent;
import com.evralin.chat.persistent.ParticipantAddedEvent;
import com.evralin.chat.persistent.ParticipantInvitedEvent;
import com.evralin.chat.persistent.ParticipantJoinedEvent;
import com.evralin.chat.persistent.ParticipantRemovedEvent;
import com.evralin.chat.persistent.SequenceNumberAlreadySeenEvent;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.strings.LocalizedStrings;

import java.util.Enumeration;

/**
 * Listens to the group events of a conversation and updates its session.
 */
public class CallEventListener extends BaseEventListener implements GroupEventVisitor {
	
    private final CallSession session;
    
    /**
     * CallSession.bind creates this listener with the UI-thread event source as dispatcher and
     * registers it on the bound conversation.
     */
    protected CallEventListener(final CallSession session, final EventSource2 dispatcher) { 
    	super(dispatcher);
        this.session = session;
    }

    @Override
    public void visitParticipantInvited(ParticipantInvitedEvent event) {
        session.addresses.add(event.participant);
        session.notifyUpdated();

    }

    @Override
    public void visitParticipantRemoved(ParticipantRemovedEvent event) {
        session.addresses.remove(event.removedParticipant);
        session.notifyUpdated();
    }
    
    @Override
    public void visitParticipantAdded(ParticipantAddedEvent event) {
    }
    
    @Override
    public void visitParticipantJoined(ParticipantJoinedEvent event) {
    }

    @Override
    public void visitSequenceNumberAlreadySeen(SequenceNumberAlreadySeenEvent event) {}

	@Override
	public void visitGroupInfoUpdated(GroupInfoUpdatedEvent event) {
		session.contact = event.groupInfo;
		session.notifyUpdated();
	}

	@Override
	public void visitMuted(MutedEvent event) {
		session.muted = event.muted;
        // Mute changes call onHideScreen on each listener instead of going through notifyUpdated.
        Enumeration e = session.listeners.elements();
        while (e.hasMoreElements())
            ((ScreenListener) e.nextElement()).onHideScreen();
	}

	@Override
	public void visitGroupSynced(GroupSyncedEvent event) {
	}
	
	@Override
	public void visitGroupClosed(GroupClosedEvent event) {
		// The dialog has only an OK button and no callback, so closing it has no further effect.
		session.taskQueue.enqueueDialog(
				LocalizedStrings.getFailedToLeaveGroupTitle(), 
				LocalizedStrings.getFailedToLeaveGroupText(), 
				LocalizedStrings.getOk(), 
				null, null);
	}

	@Override
	public void visitGroupCreated(GroupCreatedEvent event) {
		session.notifyShown();
	}

}
