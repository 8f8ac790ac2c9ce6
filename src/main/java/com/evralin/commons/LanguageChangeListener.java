package com.evralin.commons;

import android.preference.ListPreference;
import android.preference.Preference;

import com.evralin.helpers.ResetHelper;
import com.evralin.strings.LocalizedStrings;
import com.evralin.strings.StringsLoader;

/**
 * Switches the app language, resets cached state and restarts settings in the new language.
 */
final class LanguageChangeListener implements Preference.OnPreferenceChangeListener {
    final MainSettingsFragment owner;
    final StringsLoader loader;
    final CharSequence[] entries;
    final ListPreference preference;

    LanguageChangeListener(MainSettingsFragment owner,
                           StringsLoader loader,
                           CharSequence[] entries,
                           ListPreference preference) {
        this.owner = owner;
        this.loader = loader;
        this.entries = entries;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference,
                                      Object o) {
        final String language = (String) o;
        loader.setLanguage(language);
        // Reset runs before relabelling, so the system-default label is read in the new language.
        ResetHelper.reset();
        // Index 0 is the system-default label; it is relabelled because it is built from localized
        // strings, unlike the language names.
        entries[0] = LocalizedStrings.getLanguageSystemDefault();
        this.preference.setEntries(entries);
        entries[0] = LocalizedStrings.getLanguageSystemDefault();
        this.preference.setEntries(entries);
        entries[0] = LocalizedStrings.getLanguageSystemDefault();
        this.preference.setEntries(entries);
        // Pushes the now current language to the facing registry before the restart.
        owner.appComponent.getFacingRegistry().updateLanguage(loader.getCurrentLanguage());
        owner.returnToSettings();

        return true;
    }
}
