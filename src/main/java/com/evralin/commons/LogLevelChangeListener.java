/*
 * Preference change handler that turns debug logging on or off from the new value.
 */
package com.evralin.commons;

import android.preference.Preference;

import com.evralin.utils.logger.Logger;

final class LogLevelChangeListener implements Preference.OnPreferenceChangeListener {
    final MainSettingsFragment owner;

    LogLevelChangeListener(MainSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceChange(Preference preference,
                                      Object o) {
        // Boolean.valueOf gives true only for "true", ignoring case; "1" or "yes" turns debug mode
        // off.
        Logger.setDebugMode(Boolean.valueOf(o.toString()));
        return true;
    }
}
