/*
 * Builds the help settings screen from its preference resource and wires three items. FAQ and
 * website open links from the feature list. The support email item shows the address in its
 * summary and starts a mail draft to it.
 */
package com.evralin.commons;

import android.preference.Preference;

import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.strings.LocalizedStrings;

public class HelpSettingsFragment extends BaseSettingsFragment {

  @Override
  protected void addPreferences() {
    addPreferencesFromResource(PreferenceResIds.help_screen_preferences);
    findPreference("faq_setting_button").setOnPreferenceClickListener(new FaqClickListener(this));
    findPreference("website_setting_button").setOnPreferenceClickListener(new WebsiteClickListener(this));
    Preference p = findPreference("support_email_setting_button");
    String supportEmail = FeatureList.getInstance().getLink().getSupportEmail();
    p.setSummary(LocalizedStrings.formatInTouchSupportTeamByEmail(supportEmail));
    p.setOnPreferenceClickListener(new SupportEmailClickListener(this, supportEmail));
  }
}
