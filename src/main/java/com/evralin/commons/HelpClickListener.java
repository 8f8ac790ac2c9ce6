/*
 * Preference click handler that builds the help intent from the application context and starts it
 * from the owning fragment. It is installed only when the link feature is enabled.
 */
package com.evralin.commons;

import android.content.Intent;
import android.preference.Preference;

final class HelpClickListener implements Preference.OnPreferenceClickListener {
    final MainSettingsFragment owner;

    HelpClickListener(MainSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = IntentFactory.createHelpIntent(owner.getActivity().getApplicationContext());
        owner.startActivity(intent);
        return true;
    }
}
