/*
 * Builds the main settings screen by appending preference XML sections in a fixed order. Some
 * sections are added only when a feature flag, an account item type, the available languages or
 * the online state allow them. Each added preference is bound to a small listener class that keeps
 * this fragment as its owner, and those listeners reach back through appComponent and
 * returnToSettings. Password entries can be removed again before the screen starts when the
 * hide-password feature is on.
 */
package com.evralin.commons;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.strings.LocalizedStrings;
import com.evralin.strings.StringsLoader;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

public class MainSettingsFragment extends BaseSettingsFragment {
    @SuppressWarnings("deprecation")
    @Override
    protected void addPreferences() {
        // Sections appear in the order they are added, so this order is the on-screen order. Each
        // findPreference runs only after its section's resource has been added.
        if (FeatureList.getInstance().getLink().isEnabled()) {
            addPreferencesFromResource(PreferenceResIds.help_preferences);
            findPreference("help_preferencescreen").setOnPreferenceClickListener(new HelpClickListener(this));
        }

        addPreferencesFromResource(PreferenceResIds.theme_preferences);
        final ListPreference themePreference = (ListPreference) findPreference("theme");
        final ThemeList themeList = new ThemeList(getActivity());
        final String[] themeEntries = themeList.getThemeDisplayNames();
        final String[] themeValues = themeList.getThemeCodes();
        // Names and codes are copied index by index, pairing entry i with value i. getThemeCodes
        // must have at least as many items as getThemeDisplayNames.
        final CharSequence[] entries = new CharSequence[themeEntries.length];
        final CharSequence[] values = new CharSequence[themeEntries.length];
        for(int i = 0 ; i < themeEntries.length ; i++) {
            entries[i] = themeEntries[i];
            values[i] = themeValues[i];
        }
        themePreference.setEntries(entries);
        themePreference.setEntryValues(values);
        themePreference
                .setDialogTitle(StringResourceIds.themeSettingsDialogTitle);
        final QnApplication application = (QnApplication) getActivity()
                .getApplication();
        // Preselects the saved theme code so the list opens on the current theme.
        themePreference.setValue(application.getSavedThemeCode());
        themePreference.setOnPreferenceChangeListener(new ThemeChangeListener(this,
                application, themeList ));


        if (FeatureList.getInstance().getShare().isEnabled()) {
            addPreferencesFromResource(PreferenceResIds.tell_friends_preferences);
            final Preference pin = findPreference("tellAFriend");
            if (pin != null) {
                pin.setOnPreferenceClickListener(new TellFriendClickListener(this));
            }
        }

        if(appComponent.getAuthInfo().hasItemType(1)) {
            addPreferencesFromResource(PreferenceResIds.audio_preferences);
            findPreference("make_test_echo_call").setOnPreferenceClickListener(new TestEchoClickListener(this));
        }

        final StringsLoader loader = StringsLoader.getInstance();
        final Hashtable languages = loader.getAvailableLanguages();
        if(languages.size() > 0) {
            addPreferencesFromResource(PreferenceResIds.language_preferences);
            final ListPreference langPreference = (ListPreference)
                    findPreference("language");
            // A TreeSet sorts the language keys, because Hashtable enumeration order is
            // unspecified.
            final SortedSet sortedSet = new TreeSet();
            for (final Enumeration e = languages.keys(); e.hasMoreElements();) {
                sortedSet.add((String) e.nextElement());
            }
            // One extra slot holds the system default at index 0. With keys "English" and
            // "Deutsch", the entries become [default label, "Deutsch", "English"] and the values
            // become ["system", the value of Deutsch, the value of English].
            final CharSequence[] langEntries = new CharSequence[languages.size() + 1];
            final CharSequence[] langValues = new CharSequence[languages.size() + 1];

            /* Default SystemSetting */
            langEntries[0] = LocalizedStrings.getLanguageSystemDefault();
            langValues[0] = "system";

            int index = 1;
            for(final Iterator iter = sortedSet.iterator() ; iter.hasNext() ; ) {
                final String key = (String) iter.next();
                final String value = (String) languages.get(key);
                langEntries[index] = key;
                langValues[index] = value;
                index++;
            }
            langPreference.setEntries(langEntries);
            langPreference.setEntryValues(langValues);
            // Selects the stored language key. LanguageChangeListener keeps langEntries so it can
            // relabel index 0 later.
            langPreference.setValue(loader.getStoredLanguageKey());
            langPreference.setOnPreferenceChangeListener(new LanguageChangeListener(this,
                    loader, langEntries, langPreference));
        }

        addPreferencesFromResource(PreferenceResIds.general_preferences);

        // These keys are used without null checks, so general_preferences must define all of them.
        findPreference("pin_lock").setOnPreferenceClickListener(new PinLockClickListener(this));

        findPreference("change_password").setOnPreferenceClickListener(new ChangePasswordClickListener(this));
        findPreference("create_recovery_key").setOnPreferenceClickListener(new RecoveryKeyClickListener(this));

        findPreference("enableLogLevelDebug").setOnPreferenceChangeListener(new LogLevelChangeListener(this));
        findPreference("sendLogFile").setOnPreferenceClickListener(new SendLogClickListener(this));

        // Account info (the user's id, the account's deletion) is the account's the app is logged in to.
        if (appComponent.getCallState().isOnline()) {
            addPreferencesFromResource(PreferenceResIds.accountinfo_preferences);
            findPreference("account_info").setOnPreferenceClickListener(new AccountInfoClickListener(this));
        }

        if (FeatureList.getInstance().getPush().isPushEnabled()) {
            addPreferencesFromResource(PreferenceResIds.pushnotification_preferences);
            findPreference("use_push_notifications").setOnPreferenceClickListener(new PushClickListener(this));
        }

        addPreferencesFromResource(PreferenceResIds.about_preferences);
        findPreference("about_screen").setOnPreferenceClickListener(new AboutClickListener(this));
    }

    @Override
    protected void hidePreferences() {
        // Runs on every start, after addPreferences. Each preference is looked up first because an
        // earlier start may already have removed it from the root screen.
        final PreferenceScreen screen = getPreferenceScreen();
        if(FeatureList.getInstance().getHidePasswordSettings().isEnabled()) {
            Preference preference;

            if((preference = findPreference("create_recovery_key")) != null)
                screen.removePreference(preference);
            if((preference = findPreference("change_password")) != null)
                screen.removePreference(preference);
        }
    }

    /**
     * Restarts the settings activity
     */
    final void returnToSettings() {
        // Finishes the current activity and then starts a fresh SettingsActivity, so the whole
        // screen is rebuilt with the new theme or language.
        getActivity().finish();
        startActivity(new Intent(getActivity(), SettingsActivity.class));
    }
}
