package com.evralin.commons;

import android.preference.Preference;

/**
 * Starts the tell-a-friend screen through the current call screen, with the roster presenter and false as its flag.
 */
final class TellFriendClickListener implements Preference.OnPreferenceClickListener {
    final MainSettingsFragment owner;

    TellFriendClickListener(MainSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        owner.appComponent.getCallScreen().onAccountToggle(owner.appComponent.getNotifier(), false);
        return true;
    }
}
