/*
 * Preference click handler that calls requestRegistration on the app component's call state and
 * consumes the click. The settings fragment binds it to change_password.
 */
package com.evralin.commons;

import android.preference.Preference;

/**
 * Starts the password change flow via the provisioning manager.
 */
final class ChangePasswordClickListener implements Preference.OnPreferenceClickListener {
    final MainSettingsFragment owner;

    ChangePasswordClickListener(MainSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        owner.appComponent.getCallState().requestRegistration();
        return true;
    }
}
