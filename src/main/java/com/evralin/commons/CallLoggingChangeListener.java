/*
 * Passes the call logging checkbox value to DebugSettings and returns true so the preference keeps
 * it. Unlike the audio toggles, no engine is involved.
 */
package com.evralin.commons;

import android.preference.Preference;

import com.evralin.session.DebugSettings;

class CallLoggingChangeListener implements Preference.OnPreferenceChangeListener {
    final DebugPreferencesFragment fragment;


    CallLoggingChangeListener(DebugPreferencesFragment debugPreferencesFragment) {
        fragment = debugPreferencesFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        DebugSettings.setCallLoggingEnabled((Boolean) value);
        return true;
    }
}
