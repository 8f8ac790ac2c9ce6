/*
 * Clicking the clear logs preference queues a confirm dialog through the messenger. The files are
 * deleted only later, in ClearLogsConfirmListener, once the user answers.
 */
package com.evralin.commons;

import android.preference.Preference;

import com.evralin.strings.LocalizedStrings;

class ClearLogsClickListener
  implements Preference.OnPreferenceClickListener
{
    final DebugPreferencesFragment fragment;

    ClearLogsClickListener(DebugPreferencesFragment debugPreferencesFragment) {
        fragment = debugPreferencesFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference paramPreference)
    {
        fragment.appComponent.getMessenger().enqueueDialog("Clear debug logs", "Are you sure you want to clear all logs?", LocalizedStrings.getOk(), LocalizedStrings.getCancel(), new ClearLogsConfirmListener(this));
        // Returning true marks the click as handled.
        return true;
    }
}
