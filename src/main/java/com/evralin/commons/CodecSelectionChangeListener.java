/*
 * Stores the chosen codec name for the engine and refreshes the summary to the current codec label
 * followed by that name. This matches the text DebugPreferencesFragment sets at setup.
 */
package com.evralin.commons;

import android.preference.Preference;

import com.evralin.session.DebugSettings;
import com.evralin.engine.AudioEngine;
import com.evralin.strings.LocalizedStrings;

class CodecSelectionChangeListener
  implements Preference.OnPreferenceChangeListener
{
    final DebugPreferencesFragment fragment;
    final AudioEngine audioEngine;

    CodecSelectionChangeListener(DebugPreferencesFragment debugPreferencesFragment, AudioEngine paramAudioEngine) {
        fragment = debugPreferencesFragment;
        audioEngine = paramAudioEngine;
    }

    @Override
    public boolean onPreferenceChange(Preference paramPreference, Object paramObject)
    {
        DebugSettings.setCodecSelection(audioEngine, paramObject.toString());
        // paramObject holds the new value; the preference's own getValue still returns the old one
        // while this listener runs.
        paramPreference.setSummary(LocalizedStrings.getCurrentCodec() + paramObject.toString());
        return true;
    }
}
