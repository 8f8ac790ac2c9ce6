/*
 * Preference click handler bound to create_recovery_key that calls cancelRegistration on the app
 * component's call state and consumes the click.
 */
package com.evralin.commons;

import android.preference.Preference;

/**
 * Starts recovery key creation via the provisioning manager.
 */
final class RecoveryKeyClickListener implements Preference.OnPreferenceClickListener {
    final MainSettingsFragment owner;

    RecoveryKeyClickListener(MainSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        owner.appComponent.getCallState().cancelRegistration();
        return true;
    }
}
