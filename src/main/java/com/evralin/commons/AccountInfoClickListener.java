/*
 * Preference click handler that builds the account info intent from the application context and
 * starts it from the owning settings fragment, and consumes the click.
 */
package com.evralin.commons;

import android.content.Intent;
import android.preference.Preference;

final class AccountInfoClickListener implements Preference.OnPreferenceClickListener {
    final MainSettingsFragment owner;

    AccountInfoClickListener(MainSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final Intent intent = IntentFactory.createAccountInfoIntent(owner.getActivity().getApplicationContext());
        owner.startActivity(intent);
        return true;
    }
}
