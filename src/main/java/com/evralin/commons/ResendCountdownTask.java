package com.evralin.commons;

import com.evralin.strings.LocalizedStrings;

/**
 * Counts down once per second on the "activate manually" button, then enables it and notifies the
 * countdown listener.
 */
final class ResendCountdownTask implements Runnable {
    final SelfProvisioningLoginActivity owner;

    ResendCountdownTask(SelfProvisioningLoginActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(owner.countdown == 0) {
            owner.activateManuallyButton.setText(LocalizedStrings.getActivateManually());
            owner.activateManuallyButton.setEnabled(true);
            owner.countdownListener.onCountdownFinished("SelfProvisioningLoginActivity");
        } else {
            owner.activateManuallyButton.setText(LocalizedStrings.getActivateManually()
                    + " (" + owner.countdown + ")");
            owner.activateManuallyButton.setEnabled(false);
            // Reposts itself every 1000 ms while countdown is above zero.
            owner.handler.postDelayed(this, 1000);
            // The counter pauses while a provisioning request is pending, so waiting time is not
            // counted.
            if(owner.provisioning.getPendingRequest() == null)
                owner.countdown--;
        }
    }
}
