/*
 * Fills a call-log row from a CallRecordEvent: the participant's display name, a direction icon,
 * the formatted duration, and the time and date. The fragment's roster presenter supplies the
 * names and the user's own address, which together decide the icon.
 */
package com.evralin.commons;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evralin.android.ui.ViewFactory;
import com.evralin.conversation.event.CallRecordEvent;
import com.evralin.conversation.event.EventGroup;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.utils.QnDateFormat;

class CallLogRowRenderer implements ViewFactory {
    final CallLogFragment fragment;

    CallLogRowRenderer(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View createView(int position, View v, ViewGroup group, Object o) {
        // The adapter's items must be EventGroups wrapping CallRecordEvents, or these casts throw
        // ClassCastException.
        return createRow(position, v, group, (CallRecordEvent) ((EventGroup) o).getEvent());
    }

    /**
     * convertView must already be an inflated row because no view is created here; when history is
     * disabled it is returned unchanged.
     */
    public View createRow(int position, View convertView, ViewGroup parent, CallRecordEvent event) {
        if (FeatureList.getInstance().getHistory().isHistoryEnabled()) {
            TextView who = (TextView) convertView.findViewById(ViewIds.who);
            who.setText(fragment.rosterPresenter.getDisplayNameFor(event.getParticipant()));

            int call_img = DrawableResources.call_incoming;

            // Outgoing takes precedence when there is no own contact or the event came from the
            // own address. Otherwise an unsuccessful call visible to the own address shows as
            // missed, and every other call stays incoming.
            if ((fragment.rosterPresenter.getOwnContact() == null) || event.isFrom(fragment.rosterPresenter.getOwnAddress())) {
                call_img = DrawableResources.call_outgoing;
            } else if (!event.wasSuccessful() && event.isVisibleTo(fragment.rosterPresenter.getOwnAddress())) {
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
