/*
 * Parses the chosen entry, one of "1" to "9" as set up by DebugPreferencesFragment, and stores it
 * as the frames per packet count. It returns true so the list keeps the choice.
 */
package com.evralin.commons;

import android.preference.Preference;

import com.evralin.session.DebugSettings;

class FramesPerPacketChangeListener
  implements Preference.OnPreferenceChangeListener
{
    final DebugPreferencesFragment fragment;

	FramesPerPacketChangeListener(DebugPreferencesFragment debugPreferencesFragment) {
        fragment = debugPreferencesFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference paramPreference, Object paramObject)
    {
        DebugSettings.setFramesPerPacket(Integer.parseInt(paramObject.toString()));
        return true;
    }
}
