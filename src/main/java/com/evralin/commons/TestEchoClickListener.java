/*
 * Preference click handler bound to make_test_echo_call that calls dialSelected on the app
 * component's notifier and consumes the click.
 */
package com.evralin.commons;

import android.preference.Preference;

final class TestEchoClickListener implements Preference.OnPreferenceClickListener {
    final MainSettingsFragment owner;

    TestEchoClickListener(MainSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        owner.appComponent.getNotifier().dialSelected();
        return true;
    }
}
