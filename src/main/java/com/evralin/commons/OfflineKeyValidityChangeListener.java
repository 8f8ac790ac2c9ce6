/*
 * Stores the offline key validity picked in the debug list. The value is a millisecond string such
 * as "300000", and it is saved together with the key agreement timing read from the platform
 * settings.
 */
package com.evralin.commons;

import android.preference.Preference;

import com.evralin.session.DebugSettings;

class OfflineKeyValidityChangeListener implements Preference.OnPreferenceChangeListener {
    final DebugPreferencesFragment fragment;

    OfflineKeyValidityChangeListener(DebugPreferencesFragment debugPreferencesFragment) {
        fragment = debugPreferencesFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        // A value that is not a plain integer string makes parseInt throw NumberFormatException.
        DebugSettings.setOfflineKeyValidityTime(Integer.valueOf(Integer.parseInt(value.toString())).intValue(), ((QnApplication) fragment.d().getApplication()).getAppComponent().getPlatform().getKeyAgreementSettings().getTiming());
        return true;
    }
}
