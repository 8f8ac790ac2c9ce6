/*
 * PIN lock settings screen: supplies its localized title and preference fragment, and reports
 * false for logging out on back.
 */
package com.evralin.commons;

import com.evralin.strings.LocalizedStrings;

public class PinLockSettingsActivity extends BaseSettingsActivity {

	@Override
	protected String getTitleText() {
		return LocalizedStrings.getPinLockSettingsTitle();
	}

	@Override
	protected PreferenceFragmentBase createPreferencesFragment() {
		return new PinLockPreferencesFragment();
	}
	
	@Override
	protected boolean isLogoutOnBack() {
		return false;
	}
}
