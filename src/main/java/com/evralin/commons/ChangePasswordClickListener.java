package com.evralin.commons;

import android.preference.Preference;

/**
 * Starts the password change flow via the facing registry.
 */
final class ChangePasswordClickListener implements Preference.OnPreferenceClickListener {
    final MainSettingsFragment owner;

    ChangePasswordClickListener(MainSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        owner.appComponent.getFacingRegistry().changePassword();
        return true;
    }
}
