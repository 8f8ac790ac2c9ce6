/*
 * Handles a new language choice. It switches the strings loader, reloads the localized strings,
 * relabels the system-default entry of the language list in the new language, sends the current
 * language name to the server, and then restarts the settings screen so the labels are redrawn.
 */
package com.evralin.commons;

import android.preference.ListPreference;
import android.preference.Preference;

import com.evralin.network.message.ServerInfo;
import com.evralin.services.ResetHelper;
import com.evralin.strings.LocalizedStrings;
import com.evralin.strings.StringsLoader;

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
        ResetHelper.reloadStrings();
        // Entry 0 is the system-default item that MainSettingsFragment builds. It is read again
        // after reloadStrings so its label follows the chosen language, and the shared entries
        // array is passed back to the preference.
        entries[0] = LocalizedStrings.getLanguageSystemDefault();
        this.preference.setEntries(entries);
        entries[0] = LocalizedStrings.getLanguageSystemDefault();
        this.preference.setEntries(entries);
        entries[0] = LocalizedStrings.getLanguageSystemDefault();
        this.preference.setEntries(entries);
        // Pushes the now current language to the server (ServerInfo, as in the handshake) before the
        // restart.
        final ServerInfo info = new ServerInfo();
        info.setName(loader.getCurrentLanguage());
        owner.appComponent.getPlatform().getNetwork().getConnection().send(info);
        owner.returnToSettings();

        return true;
    }
}
