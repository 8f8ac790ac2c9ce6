/*
 * Each instance carries one action code; on every tap it fetches the lock manager from the owning
 * fragment's appComponent and calls the start method that matches the code.
 */
package com.evralin.commons;

import android.preference.Preference;

import com.evralin.commons.calls.PinLockManager;

/**
 * Starts one PIN lock flow (set, change or disable) when its entry is tapped.
 */
final class PinLockActionClickListener implements Preference.OnPreferenceClickListener {
    static final int SET = 0;
    static final int CHANGE = 1;
    static final int DISABLE = 2;

    final PinLockPreferencesFragment owner;
    final int action;

    PinLockActionClickListener(PinLockPreferencesFragment owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final PinLockManager lock = owner.appComponent.getLockState();
        // Any code other than SET or CHANGE falls through to the last branch and starts the
        // disable flow.
        if (action == SET) {
            lock.startSetNewPin();
        } else if (action == CHANGE) {
            lock.startChangePin();
        } else {
            lock.startDisablePin();
        }
        // Returning true tells the preference framework that the click was handled.
        return true;
    }
}
