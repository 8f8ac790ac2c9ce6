/*
 * Preference click handler that asks the app component's call screen to open the about screen, and
 * consumes the click.
 */
package com.evralin.commons;

import android.preference.Preference;

final class AboutClickListener implements Preference.OnPreferenceClickListener {
    final MainSettingsFragment owner;

    AboutClickListener(MainSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        owner.appComponent.getCallScreen().openAbout();
        return true;
    }
}
