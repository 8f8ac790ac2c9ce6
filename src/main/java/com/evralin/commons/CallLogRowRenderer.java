package com.evralin.commons;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evralin.android.ui.ViewFactory;
import com.evralin.conversation.event.CallRecordEvent;
import com.evralin.utils.QnDateFormat;

/**
 * Fills an existing row view for a call record; it never inflates a new one.
 */
class CallLogRowRenderer implements ViewFactory {
    final CallLogFragment fragment;

    CallLogRowRenderer(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View createView(int position, View v, ViewGroup group, Object o) {
        return createRow(position, v, group, (CallRecordEvent) o);
    }

    /**
     * convertView must already be inflated, since it is dereferenced without a null check. With
     * call history disabled the row is returned untouched.
     */
    public View createRow(int position, View convertView, ViewGroup parent, CallRecordEvent event) {
        if (fragment.session.getPreferences().isCallHistoryEnabled()) {
            TextView who = (TextView) convertView.findViewById(ViewIds.who);
            who.setText(fragment.presenter.formatName(event.getParticipant()));

            int call_img = DrawableResources.call_incoming;

            // With no current call every row shows as outgoing; otherwise a record whose address
            // matches the local address also counts as outgoing.
            if ((fragment.currentCall == null) || (event.getAddress().equals(fragment.currentCall.getLocalAddress()))) {
                call_img = DrawableResources.call_outgoing;
            } else if (!event.wasSuccessful() && event.involves(fragment.presenter.getSession().getLocalContact().getUserId())) {
                call_img = DrawableResources.call_missed;
            } 

            ((ImageView) convertView.findViewById(ViewIds.imageStatus)).setImageResource(call_img);
            ((TextView) convertView.findViewById(ViewIds.duration)).setText(CallView.formatDuration(event.getDuration()));
            ((TextView) convertView.findViewById(ViewIds.whenTime)).setText(QnDateFormat.getInstance().formatTime(event.getTimestamp()));
            ((TextView) convertView.findViewById(ViewIds.when)).setText(QnDateFormat.getInstance().format(event.getTimestamp()));
        }

        return convertView;
    }
}
