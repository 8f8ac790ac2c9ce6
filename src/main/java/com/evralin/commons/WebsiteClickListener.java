/*
 * Opens the website link taken from the feature list when its help preference is clicked.
 */
package com.evralin.commons;

import android.preference.Preference;

import com.evralin.featurelist.bundlesettings.FeatureList;

class WebsiteClickListener implements Preference.OnPreferenceClickListener {

  final HelpSettingsFragment fragment;

  WebsiteClickListener(HelpSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    fragment.openSettingsScreen(FeatureList.getInstance().getLink().getWebsiteUrl());
    // False reports the click as not handled, so default preference handling still runs.
    return false;
  }

}
