/*
 * Works directly on PinLockActivity's package-visible state. It clears digitRevealed, stops and
 * forgets revealTimer, and asks for a redraw with a wait of 0.
 */
package com.evralin.commons;

/**
 * Run by the reveal timer of PinLockActivity on the UI thread: once the reveal time is up, the last
 * digit is masked again and the timer is stopped.
 */
final class HideDigitTask implements Runnable {
    final PinLockActivity activity;

    HideDigitTask(PinLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.digitRevealed = false;
        // Nulling the timer lets the next reveal create a new one; the check means a second run
        // does nothing more than redraw.
        if (activity.revealTimer != null) {
            activity.revealTimer.cancel();
            activity.revealTimer = null;
        }
        // 0 reveals nothing, so the boxes are redrawn fully masked.
        activity.onWaitChanged(0);
    }
}
