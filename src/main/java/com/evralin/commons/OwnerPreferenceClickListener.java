/*
 * Starts provisioning on the owner's account manager when the preference is clicked, and reports
 * the click as handled.
 */
package com.evralin.commons;

import android.preference.Preference;

class OwnerPreferenceClickListener implements Preference.OnPreferenceClickListener {

  final PreferenceOwner sp;

  OwnerPreferenceClickListener(PreferenceOwner sp) {
    this.sp = sp;
  }

  @Override
  public boolean onPreferenceClick(Preference preference) {    
    sp.accountManager.beginProvisioning();
    return true;
  }
}
