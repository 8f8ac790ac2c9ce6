/*
 * Turns a preference change into presence settings. The value's string parses to true only for
 * "true" in any case, and both notifier flags receive that result. The result of
 * setPresenceEnabled decides whether the preference stores the new value.
 */
package com.evralin.commons;

import android.preference.Preference;

class SettingsChangeListener
	implements android.preference.Preference.OnPreferenceChangeListener
{

	final PreferenceOwner owner;

	SettingsChangeListener(PreferenceOwner preferenceOwner)
	{
		owner = preferenceOwner;
	}

	public boolean onPreferenceChange(Preference preference, Object obj)
	{
		boolean flag = Boolean.valueOf(obj.toString()).booleanValue();
		owner.appComponent.getNotifier().setPresenceQueryAllowed(flag);
		return owner.appComponent.getNotifier().setPresenceEnabled(flag);
	}

}
