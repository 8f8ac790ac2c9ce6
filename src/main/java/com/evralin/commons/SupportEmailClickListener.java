/*
 * When the support preference is clicked, opens a mail draft to the support address with a subject
 * naming the application and an empty body.
 */
package com.evralin.commons;

import android.content.Intent;
import android.preference.Preference;

import com.evralin.strings.LocalizedStrings;

class SupportEmailClickListener implements Preference.OnPreferenceClickListener {

  final HelpSettingsFragment fragment;
  final String   supportEmail;

  SupportEmailClickListener(HelpSettingsFragment fragment, String supportEmail) {
    this.fragment = fragment;
    this.supportEmail = supportEmail;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    Intent intent = IntentFactory.createShareIntent(supportEmail,
        LocalizedStrings.formatSupportEmailSubject(LocalizedStrings.getApplicationName()),
        "");
    fragment.startActivity(intent);
    // False leaves the click unhandled, so default preference processing still runs.
    return false;
  }
}
