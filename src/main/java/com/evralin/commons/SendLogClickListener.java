/*
 * Preference click handler that prepares an email to the configured support address with the
 * localized log subject and body. It opens the email through an app chooser via
 * SafeActivityLauncher, which gets a localized message for when sending cannot start.
 */
package com.evralin.commons;

import android.content.Intent;
import android.preference.Preference;

import com.evralin.android.ui.SafeActivityLauncher;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.strings.LocalizedStrings;

final class SendLogClickListener implements Preference.OnPreferenceClickListener {
    final MainSettingsFragment owner;

    SendLogClickListener(MainSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final Intent intent = IntentFactory.createExternalIntent(FeatureList.getInstance().getLink().getSupportEmail(),
                LocalizedStrings.getSendLogFileSubject(),
                LocalizedStrings.getSendLogFileBody());
        // A null intent is reported with the missing SD card message. The click counts as handled
        // in both branches.
        if(intent == null) {
            owner.appComponent.getMessenger()
                    .showMessage(LocalizedStrings.getSendLogFailedMissingSdCard());
        } else {
            SafeActivityLauncher.startFragmentActivitySafely(owner,
                    owner.appComponent,
                    Intent.createChooser(intent, LocalizedStrings.send()),
                    LocalizedStrings.getCannotSendEmail());
        }
        return true;
    }
}
