/*
 * Preference click handler that shows a localized message saying the change only takes effect
 * after an app restart, and consumes the click.
 */
package com.evralin.commons;

import android.preference.Preference;

import com.evralin.strings.LocalizedStrings;

final class PushClickListener implements Preference.OnPreferenceClickListener {
    final MainSettingsFragment owner;

    PushClickListener(MainSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        owner.appComponent.getMessenger().showMessage(LocalizedStrings.getChangesOnlyEffectiveAfterAppRestart());
        return true;
    }
}
