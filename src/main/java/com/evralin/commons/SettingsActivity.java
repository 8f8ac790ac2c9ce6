/*
 * Settings screen that gives the base settings activity a MainSettingsFragment for its preferences
 * and the localized settings title.
 */
package com.evralin.commons;

import com.evralin.strings.LocalizedStrings;

public class SettingsActivity extends BaseSettingsActivity {

    @Override
    protected PreferenceFragmentBase createPreferencesFragment() {
        return new MainSettingsFragment();
    }

    @Override
    protected String getTitleText() {
        return LocalizedStrings.getSettings();
    }

}
