/*
 * Sets the acknowledgement and pending icons of a chat message view from the state of a
 * ChatSession.
 */
package com.evralin.commons;

import android.view.View;

import com.evralin.chat.persistent.ChatSession;

public class ChatStatusIconBinder extends MessageViewFactory {
    public ChatStatusIconBinder(ChatSmsBaseFragment fragment) {
        super(fragment);
    }

    @Override
    protected void applyAckState(ChatSession session) {
        // States are checked in priority order: finished shows the red icon, else suspended shows
        // orange, else an accepted session from the local user shows the outgoing-call icon;
        // otherwise the icon is hidden.
        if (session.isFinished()) {
            ackIcon.setImageResource(DrawableResources.chat_alert_red);
            ackIcon.setVisibility(View.VISIBLE);
        } else if (session.isSuspended()) {
            ackIcon.setImageResource(DrawableResources.chat_alert_orange);
            ackIcon.setVisibility(View.VISIBLE);
        } else if (session.isAccepted() && session.isFrom(fragment.getLocalUser())) {
            ackIcon.setImageResource(DrawableResources.call_outgoing);
            ackIcon.setVisibility(View.VISIBLE);
        } else {
            ackIcon.setVisibility(View.GONE);
        }

        // The pending icon is set independently of the icon above and is visible when the session
        // is pending-or-done or offered.
        boolean pendingOrDone = session.isPendingOrDone() || session.isOffered();
        pendingIcon.setVisibility(pendingOrDone ? View.VISIBLE : View.GONE);
    }
}
