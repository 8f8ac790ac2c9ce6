/*
 * Opens the FAQ link taken from the feature list when its help preference is clicked.
 */
package com.evralin.commons;

import android.preference.Preference;

import com.evralin.featurelist.bundlesettings.FeatureList;

class FaqClickListener implements Preference.OnPreferenceClickListener {

  final HelpSettingsFragment fragment;

  FaqClickListener(HelpSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {
    fragment.openSettingsScreen(FeatureList.getInstance().getLink().getFaqUrl());
    // False reports the click as not handled, so default preference handling still runs.
    return false;
  }

}
