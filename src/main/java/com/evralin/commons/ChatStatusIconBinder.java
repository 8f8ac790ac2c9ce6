package com.evralin.commons;

import android.view.View;

import com.evralin.chat.persistent.ChatSession;

public class ChatStatusIconBinder extends ChatStatusBinder {
    public ChatStatusIconBinder(ChatSmsBaseFragment fragment) {
        super(fragment);
    }

    @Override
    protected void bind(ChatSession session) {
        // Precedence runs from finished (red) to suspended (orange) to accepted outgoing,
        // otherwise the icon is hidden. The pending indicator is set independently and also covers
        // offered sessions.
        if (session.isFinished()) {
            statusIcon.setImageResource(DrawableResourceIds.chat_alert_red);
            statusIcon.setVisibility(View.VISIBLE);
        } else if (session.isSuspended()) {
            statusIcon.setImageResource(DrawableResourceIds.chat_alert_orange);
            statusIcon.setVisibility(View.VISIBLE);
        } else if (session.isAccepted() && !session.isIncoming()) {
            statusIcon.setImageResource(DrawableResourceIds.call_outgoing);
            statusIcon.setVisibility(View.VISIBLE);
        } else {
            statusIcon.setVisibility(View.GONE);
        }

        boolean pendingOrDone = session.isPendingOrDone() || session.isOffered();
        pendingIndicator.setVisibility(pendingOrDone ? View.VISIBLE : View.GONE);
    }
}
