/*
 * Preference change handler that applies the chosen theme code through the application, using the
 * theme list. It then restarts the settings activity and accepts the new value.
 */
package com.evralin.commons;

import android.preference.Preference;

final class ThemeChangeListener implements Preference.OnPreferenceChangeListener {
    final MainSettingsFragment owner;
    final QnApplication app;
    final ThemeList themes;

    ThemeChangeListener(MainSettingsFragment owner,
                        QnApplication application,
                        ThemeList themes) {
        this.owner = owner;
        this.app = application;
        this.themes = themes;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        final String themeValue = (String) o;
        app.applyThemeCode(themeValue, themes);
        owner.returnToSettings();
        return true;
    }
}
