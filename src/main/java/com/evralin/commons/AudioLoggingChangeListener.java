/*
 * Applies a toggle of the audio logging checkbox to the engine through DebugSettings. It returns
 * true so the checkbox keeps its new state.
 */
package com.evralin.commons;

import android.preference.Preference;

import com.evralin.session.DebugSettings;
import com.evralin.engine.AudioEngine;

class AudioLoggingChangeListener
  implements Preference.OnPreferenceChangeListener
{
   final DebugPreferencesFragment fragment;
   final  AudioEngine audioEngine;

	AudioLoggingChangeListener(DebugPreferencesFragment debugPreferencesFragment, AudioEngine paramAudioEngine) {
        fragment = debugPreferencesFragment;
        audioEngine = paramAudioEngine;
    }

    @Override
    public boolean onPreferenceChange(Preference paramPreference, Object paramObject){
        // The value is unboxed, so it must be a non-null Boolean.
        DebugSettings.setAudioLoggingEnabled(audioEngine, ((Boolean)paramObject).booleanValue());
        return true;
    }
}
