package com.evralin.commons;

import android.preference.Preference;

/**
 * Starts the tell-a-friend action with the call registry and false as its flag.
 */
final class TellFriendClickListener implements Preference.OnPreferenceClickListener {
    final MainSettingsFragment owner;

    TellFriendClickListener(MainSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        owner.appComponent.getUserActionRegistry().tellAFriend(owner.appComponent.getCallRegistry(), false);
        return true;
    }
}
