/*
 * Account settings screen. It writes the current presence query permission into the shared
 * preferences, inflates the account preferences and attaches a listener to each. sendAccountInfo
 * packs the user id and a license label into a Bundle and queues it on the messenger.
 */
package com.evralin.commons;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.evralin.commons.calls.ProvisioningManager;
import com.evralin.strings.LocalizedStrings;

public class PreferenceOwner extends BaseSettingsFragment {
    ProvisioningManager accountManager;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        accountManager = appComponent.getCallState();
    }

    @Override
    protected void addPreferences() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(d());
        // This is written before addPreferencesFromResource, so the preference inflated from the
        // resource reads the notifier's current value; commit writes synchronously.
        defaultSharedPreferences.edit().putBoolean("allowPresenceQuery", appComponent.getNotifier().isPresenceQueryAllowed()).commit();
        addPreferencesFromResource(PreferenceResIds.accountinfo_screen_preferences);
        findPreference("account_info").setOnPreferenceClickListener(new PreferenceClickHandler(this));
        findPreference("delete_account").setOnPreferenceClickListener(new OwnerPreferenceClickListener(this));
        findPreference("allowPresenceQuery").setOnPreferenceChangeListener(new SettingsChangeListener(this));
    }

    final void sendAccountInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("username", appComponent.getNotifier().getOwnContact().getUserId().toString());
        // The license entry is always the free trial label.
        bundle.putString("license", LocalizedStrings.getFreeTrial());
        appComponent.getMessenger().enqueueResult(bundle, new AccountInfoCallback(this));
    }
}
