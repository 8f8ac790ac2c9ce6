/*
 * Settings screen with the localized account-info title and a PreferenceOwner fragment that
 * answers false to isLogoutOnBack.
 */
package com.evralin.commons;

import com.evralin.strings.LocalizedStrings;

public class AccountInfoActivity extends BaseSettingsActivity {
    @Override
    protected String getTitleText() {
        return LocalizedStrings.getAccountInfoSettingsTitle();
    }

    @Override
    protected PreferenceFragmentBase createPreferencesFragment() {
        return new PreferenceOwner();
    }

    @Override
    protected boolean isLogoutOnBack() {
        return false;
    }
}
