/*
 * Builds the debug settings screen. The offline key validity list and the clear logs entry are
 * always present. The audio section (call and audio logging, filtering, codec and frames per
 * packet) is added only when appComponent.getAccount() returns an engine. Each preference is
 * seeded from DebugSettings and wired to a listener class that writes the new value back. The
 * proximity sensor option is removed when the device has no such sensor.
 */
package com.evralin.commons;

import android.hardware.SensorManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

import com.evralin.audioengine.audiostream.AudioPacket;
import com.evralin.session.DebugSettings;
import com.evralin.engine.AudioEngine;
import com.evralin.strings.LocalizedStrings;

import java.util.Vector;

public class DebugPreferencesFragment
  extends BaseSettingsFragment
{
    @Override
    protected void addPreferences()
    {
        addPreferencesFromResource(PreferenceResIds.debugpreferences);
        ListPreference localListPreference = (ListPreference)findPreference("offline_key_validity_time");
        // Labels and values are parallel arrays of the same length. Values are milliseconds stored
        // as strings; for example, "1 hour" maps to 3600000 = 60 * 60 * 1000, and "1 week" to
        // 604800000.
        CharSequence[] arrayOfString1 = { "30 sec", "1 min", "5 min", "1 hour", "1 day", "1 week" };
        CharSequence[] arrayOfCharSequence1 = { Integer.toString(30000), Integer.toString(60000), Integer.toString(300000), Integer.toString(3600000), Integer.toString(86400000), Integer.toString(604800000) };
        localListPreference.setEntries(arrayOfString1);
        localListPreference.setEntryValues(arrayOfCharSequence1);
        Long localLong = DebugSettings.getOfflineKeyValidityTime();
        // When no time is stored, the list keeps whatever value it already has.
        if (localLong != null) {
            localListPreference.setValue(localLong.toString());
        }
        localListPreference.setOnPreferenceChangeListener(new OfflineKeyValidityChangeListener(this));
        AudioEngine audioEngine = appComponent.getAccount();
        if (audioEngine != null)
        {
            addPreferencesFromResource(PreferenceResIds.debugaudiopreferences);
            CheckBoxPreference checkBoxPreference1 = (CheckBoxPreference)findPreference("debug_enable_call_logging");
            checkBoxPreference1.setChecked(DebugSettings.isCallLoggingEnabled());
            checkBoxPreference1.setOnPreferenceChangeListener(new CallLoggingChangeListener(this));
            checkBoxPreference1 = (CheckBoxPreference)findPreference("debug_enable_audio_logging");
            checkBoxPreference1.setChecked(DebugSettings.isAudioLoggingEnabled());
            checkBoxPreference1.setOnPreferenceChangeListener(new AudioLoggingChangeListener(this, audioEngine));
            checkBoxPreference1 = (CheckBoxPreference)findPreference("audio_filtering");
            checkBoxPreference1.setChecked(DebugSettings.isAudioFilteringEnabled());
            checkBoxPreference1.setOnPreferenceChangeListener(new AudioFilteringChangeListener(this, audioEngine));
            Vector localVector = audioEngine.getDevices();
            int i = localVector.size();
            // An engine that reports no devices aborts building the screen with
            // IllegalStateException.
            if (i == 0) {
                throw new IllegalStateException("No codec available for this platform...");
            }
            // Each numeric format from the engine is turned into its name. The same names serve as
            // both labels and values, so the codec is stored by name.
            String[] arrayOfString2 = new String[i];
            for (int j = 0; j < localVector.size(); j++) {
                arrayOfString2[j] = AudioPacket.getFormatName((Integer)localVector.elementAt(j));
            }
            ListPreference listPreference = (ListPreference)findPreference("debug_codec_selection");
            listPreference.setEntries(arrayOfString2);
            listPreference.setEntryValues(arrayOfString2);
            listPreference.setValue(DebugSettings.getCodecSelection(audioEngine));
            listPreference.setOnPreferenceChangeListener(new CodecSelectionChangeListener(this, audioEngine));
            // This summary text matches what CodecSelectionChangeListener writes after a change.
            listPreference.setSummary(LocalizedStrings.getCurrentCodec() + listPreference.getValue());
            ListPreference listPreference1 = (ListPreference)findPreference("debug_frames_per_packets");
            String[] arrayOfCharSequence2 = new String[9];
            // Offers 1 to 9: index k holds the string of k + 1.
            for (int k = 0; k < arrayOfCharSequence2.length; k++) {
                arrayOfCharSequence2[k] = Integer.toString(k + 1);
            }
            listPreference1.setEntries(arrayOfCharSequence2);
            listPreference1.setEntryValues(arrayOfCharSequence2);
            listPreference1.setValue(Integer.toString(DebugSettings.getFramesPerPacket()));
            listPreference1.setOnPreferenceChangeListener(new FramesPerPacketChangeListener(this));
        }
        Preference preference = findPreference("debug_clear_logs");
        preference.setOnPreferenceClickListener(new ClearLogsClickListener(this));
        if (!hasProximitySensor()) {
            removeProximitySetting(this);
        }
    }
    private boolean hasProximitySensor() {
        SensorManager localSensorManager = (SensorManager)d().getSystemService("sensor");
        // Type 8 is Sensor.TYPE_PROXIMITY. A missing SensorManager counts as having no sensor.
        return localSensorManager != null ? localSensorManager.getDefaultSensor(8) != null : false;
    }

    private void removeProximitySetting(PreferenceFragmentBase preferenceFragmentBase) {
        CheckBoxPreference localCheckBoxPreference = (CheckBoxPreference)preferenceFragmentBase.findPreference("use_proximity_sensor");
        preferenceFragmentBase.getPreferenceScreen().removePreference(localCheckBoxPreference);
    }
}
