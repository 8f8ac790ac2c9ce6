/*
 * Handles a "good audio" click by recording a rating of 1 when feedback storage exists and the
 * "AudioStream" registry entry is enabled, then logging and showing a short message.
 */
package com.evralin.commons;

import android.view.View;

import com.evralin.utils.datastorage.StreamRegistry;

class AudioGoodClickListener implements View.OnClickListener {
    final CallListActivity owner;

    AudioGoodClickListener(CallListActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.feedbackStorage != null && StreamRegistry.getInstance("AudioStream").isEnabled()) {
            // Same line format as the bad rating, with 1 in place of 0; e.g. 4500 ms after start
            // gives "4500 1".
            owner.feedbackStorage.writeText((System.currentTimeMillis() - owner.feedbackStorage.getStartTime()) + " 1\n");
        }

        CallListActivity.logger.debug("Audio quality good");
        owner.contactManager.showMessage("Glad to hear that!");
    }
}
