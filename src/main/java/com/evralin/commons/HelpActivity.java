/*
 * Settings screen with the localized help title and a HelpSettingsFragment that answers false to
 * isLogoutOnBack.
 */
package com.evralin.commons;

import com.evralin.strings.LocalizedStrings;

public class HelpActivity extends SettingsActivity {

    @Override
    protected String getTitleText() {
        return LocalizedStrings.getHelp();
    }

    @Override
    protected PreferenceFragmentBase createPreferencesFragment() {
        return new HelpSettingsFragment();
    }

    @Override
    protected boolean isLogoutOnBack() {
        return false;
    }
}
