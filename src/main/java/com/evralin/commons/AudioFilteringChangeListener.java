/*
 * Applies a toggle of the audio filtering checkbox to the engine through DebugSettings. It returns
 * true to accept the change, so the checkbox keeps its new state.
 */
package com.evralin.commons;

import android.preference.Preference;

import com.evralin.session.DebugSettings;
import com.evralin.engine.AudioEngine;

class AudioFilteringChangeListener
  implements Preference.OnPreferenceChangeListener
{
    final DebugPreferencesFragment fragment;
    final AudioEngine audioEngine;

	AudioFilteringChangeListener(DebugPreferencesFragment debugPreferencesFragment, AudioEngine paramAudioEngine) {
        fragment = debugPreferencesFragment;
        audioEngine = paramAudioEngine;
    }

    @Override
    public boolean onPreferenceChange(Preference paramPreference, Object paramObject){
        // The new value must be a Boolean, which a CheckBoxPreference supplies.
        DebugSettings.setAudioFilteringEnabled(audioEngine, (Boolean)paramObject);
        return true;
    }
}
