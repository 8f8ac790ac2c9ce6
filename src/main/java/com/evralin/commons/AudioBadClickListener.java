/*
 * Handles a "bad audio" click by recording a rating of 0 when feedback storage exists and the
 * "AudioStream" registry entry is enabled, then logging and showing a short message.
 */
package com.evralin.commons;

import android.view.View;

import com.evralin.utils.datastorage.StreamRegistry;

class AudioBadClickListener implements View.OnClickListener {
    final CallListActivity owner;

    AudioBadClickListener(CallListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.feedbackStorage != null && StreamRegistry.getInstance("AudioStream").isEnabled()) {
            // Each line is the milliseconds since the storage's start time, a space, then the
            // rating; e.g. 4500 ms after start gives "4500 0".
            owner.feedbackStorage.writeText((System.currentTimeMillis() - owner.feedbackStorage.getStartTime()) + " 0\n");
        }

        CallListActivity.logger.debug("Audio quality bad");
        owner.contactManager.showMessage("We will improve!");

    }
}
