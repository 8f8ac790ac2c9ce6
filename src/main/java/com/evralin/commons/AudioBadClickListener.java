package com.evralin.commons;

import android.view.View;

import com.evralin.utils.datastorage.DataStorage;

class AudioBadClickListener implements View.OnClickListener {
    final CallActivity owner;

    AudioBadClickListener(CallActivity owner) {
        this.owner = owner;
    }

    /**
     * Logs a "bad" rating only when a quality log is open and the AudioStream flag is on; the
     * message is always shown.
     */
    @Override
    public void onClick(View v) {
        if (owner.audioQualityLog != null && DataStorage.getFlag("AudioStream").isEnabled()) {
            // Same line format as the good rating but ending in 0, e.g. "5230 0", so readers can
            // tell the two apart.
            owner.audioQualityLog.writeLine((System.currentTimeMillis() - owner.audioQualityLog.getStartTime()) + " 0\n");
        }

        CallActivity.logger.debug("Audio quality bad");
        owner.navigator.showMessage("We will improve!");

    }
}
