package com.evralin.commons;

import android.view.View;

import com.evralin.utils.datastorage.DataStorage;

class AudioGoodClickListener implements View.OnClickListener {
    final CallActivity owner;

    AudioGoodClickListener(CallActivity owner) {
        this.owner = owner;
    }

    /**
     * Logs a "good" rating only when a quality log is open and the AudioStream flag is on; the
     * message is always shown.
     */
    @Override
    public void onClick(View v) {
        if (owner.audioQualityLog != null && DataStorage.getFlag("AudioStream").isEnabled()) {
            // Each line is milliseconds since the log's start time, then 1 for good, e.g. "5230
            // 1".
            owner.audioQualityLog.writeLine((System.currentTimeMillis() - owner.audioQualityLog.getStartTime()) + " 1\n");
        }

        CallActivity.logger.debug("Audio quality good");
        owner.navigator.showMessage("Glad to hear that!");
    }
}
