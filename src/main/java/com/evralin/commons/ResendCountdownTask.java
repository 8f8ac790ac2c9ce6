package com.evralin.commons;

import com.evralin.strings.LocalizedStrings;

/**
 * Counts down once per second on the "activate manually" button, then enables it and releases the
 * wake lock taken for the wait.
 */
final class ResendCountdownTask implements Runnable {
    final SelfProvisioningLoginActivity owner;

    ResendCountdownTask(SelfProvisioningLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(owner.countdownSeconds == 0) {
            owner.activateManuallyButton.setText(LocalizedStrings.getActivateManually());
            owner.activateManuallyButton.setEnabled(true);
            owner.loginManager.releaseWakeLock("SelfProvisioningLoginActivity");
        } else {
            owner.activateManuallyButton.setText(LocalizedStrings.getActivateManually()
                    + " (" + owner.countdownSeconds + ")");
            owner.activateManuallyButton.setEnabled(false);
            // Reposts itself every 1000 ms while countdown is above zero.
            owner.handler.postDelayed(this, 1000);
            // The counter pauses while a queued request (a dialog) is pending, so waiting time is
            // not counted.
            if(owner.taskQueue.getCurrent() == null)
                owner.countdownSeconds--;
        }
    }
}
