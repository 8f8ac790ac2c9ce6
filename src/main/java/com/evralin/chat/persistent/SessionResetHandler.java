/*
 * Reacts to connection-level messages. A ServiceStateMessage starts a sync and then reloads
 * incomplete events. A PingMessage resets every conversation's announcing state and abandons all
 * pending group creations: it shows one notice and reports failure for each pending UUID. The
 * other message types are ignored.
 */
package com.evralin.chat.persistent;

import com.evralin.connection.handlers.AudioRouteMessage;
import com.evralin.connection.handlers.ConnectionMessage;
import com.evralin.connection.handlers.DeviceMessage;
import com.evralin.connection.handlers.MessageVisitor;
import com.evralin.connection.handlers.PingMessage;
import com.evralin.connection.handlers.ServiceStateMessage;
import com.evralin.connection.handlers.SignalMessage;
import com.evralin.connection.handlers.StateEventFour;
import com.evralin.events.BaseEventListener;
import com.evralin.events.EventSource2;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.QnUuid;

import java.util.Enumeration;

class SessionResetHandler extends BaseEventListener implements MessageVisitor {

    private final ConversationManager manager;

    public SessionResetHandler(final ConversationManager manager, final EventSource2 source) {
        super(source);

        this.manager = manager;
    }

    @Override
    public void visit(final ServiceStateMessage event) {
        manager.startSync();
        ConversationManager.loadIncompleteEventsOf(manager);
    }

    @Override
    public void visit(final AudioRouteMessage event) {
    }

    @Override
    public void visit(final PingMessage event) {
        // Every conversation is reset, whatever its current flags, so announcements started by a
        // ResultPacket do not stay in progress.
        final Enumeration elements = ConversationManager.getConversations(manager).elements();
        while (elements.hasMoreElements()) {
            ((Conversation) elements.nextElement()).resetAnnouncing();
        }

        if (!ConversationManager.getPendingRecipients(manager).isEmpty()) {
            // One notice is queued per ping, however many creations are pending.
            ConversationManager.getUi(manager).queueText(LocalizedStrings.getGroupCreationFailed());

            final Enumeration keys = ConversationManager.getPendingRecipients(manager).keys();
            // Every pending UUID is reported as failed before any entry is removed.
            while (keys.hasMoreElements()) {
                ConversationManager.notifyFailureOf(manager, (QnUuid) keys.nextElement());
            }

            // Emptying the table means a later InfoPacket or TransmissionFailedEvent for these
            // UUIDs finds no pending entry.
            ConversationManager.getPendingRecipients(manager).clear();
        }
    }

    @Override
    public void visit(final SignalMessage event) {
    }

    @Override
    public void visit(final ConnectionMessage event) {
    }

    @Override
    public void visit(final StateEventFour event) {
    }

    @Override
    public void visit(final DeviceMessage event) {
    }
}
