/*
 * Settings screen with the fixed title "Debug settings" showing a DebugPreferencesFragment.
 */
package com.evralin.commons;

public class DebugSettingsActivity extends BaseSettingsActivity {
    @Override
    protected String getTitleText() {
        return "Debug settings";
    }

    @Override
    protected PreferenceFragmentBase createPreferencesFragment() {
        return new DebugPreferencesFragment();
    }
}
