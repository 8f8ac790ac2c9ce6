/*
 * Builds the PIN settings screen from a resource and gives each of its three entries a localized
 * title and a listener that carries its action code. hidePreferences then switches which entries
 * can be used, based on whether a PIN is currently set.
 */
package com.evralin.commons;

import android.preference.Preference;

import com.evralin.strings.LocalizedStrings;

/**
 * PIN lock settings: set a PIN while the lock is off; change or disable it while it is on. Each
 * entry starts the matching flow of the PinLockManager, which brings up the PIN screen.
 */
public class PinLockPreferencesFragment extends BaseSettingsFragment {

    @Override
    protected void addPreferences() {
        addPreferencesFromResource(PreferenceResIds.pinlock_preferences);
        // The key strings must match the keys declared in pinlock_preferences, because each entry
        // is looked up by key right after inflation.
        Preference set = findPreference("pin_lock_set");
        set.setTitle(LocalizedStrings.getPinLockSetPin());
        set.setOnPreferenceClickListener(new PinLockActionClickListener(this, PinLockActionClickListener.SET));
        Preference change = findPreference("pin_lock_change");
        change.setTitle(LocalizedStrings.getPinLockChangePin());
        change.setOnPreferenceClickListener(new PinLockActionClickListener(this, PinLockActionClickListener.CHANGE));
        Preference disable = findPreference("pin_lock_disable");
        disable.setTitle(LocalizedStrings.getPinLockDisable());
        disable.setOnPreferenceClickListener(new PinLockActionClickListener(this, PinLockActionClickListener.DISABLE));
    }

    /**
     * Runs on every start, so the entries follow a PIN set or removed meanwhile.
     */
    @Override
    protected void hidePreferences() {
        // Read fresh on each call rather than cached, so the entries follow the lock state at the
        // time of the call.
        final boolean enabled = appComponent.getLockState().isEnabled();
        // Exactly one side is enabled. With a PIN set, change and disable are on and set is off;
        // with no PIN, only set is on.
        findPreference("pin_lock_set").setEnabled(!enabled);
        findPreference("pin_lock_change").setEnabled(enabled);
        findPreference("pin_lock_disable").setEnabled(enabled);
    }
}
