/*
 * Base activity for settings screens. On creation it applies the settings theme. Unless a login
 * redirect happens, it inflates the settings layout and hosts one preferences fragment, which the
 * subclass supplies, under a fixed tag. Later callbacks use that tag to find the fragment again,
 * so activity results are forwarded to it. The title comes from the subclass on each start, and
 * back navigation can reset app state.
 */
package com.evralin.commons;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v4.app.FragmentTransaction;

public abstract class BaseSettingsActivity extends BaseActivity
        implements Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {

    protected abstract PreferenceFragmentBase createPreferencesFragment();

    protected abstract String getTitleText();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(themeResolver.resolveThemeAttr(SettingsKeys.myEnigmaSettings));
        if(!redirectToLoginIfNeeded()) {
            setContentView(LayoutResources.settings_activity);
            // Create the fragment only when none is found by tag. After a configuration change the
            // fragment manager restores the old one, and adding another would put two fragments in
            // the container.
            if(getPreferencesFragment() == null) {
                final FragmentTransaction t = getSupportFragmentManager()
                        .beginTransaction();
                t.add(
                        ViewIds.content,
                        createPreferencesFragment(),
                        "fragment.preferences");
                t.commit();
                // Immediately execute this transaction
                getSupportFragmentManager().executePendingTransactions();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.setTitleWithArrow(getTitleText(), false);
    }

    protected PreferenceFragmentBase getPreferencesFragment() {
        return (PreferenceFragmentBase) getSupportFragmentManager().findFragmentByTag("fragment.preferences");
    }

    /**
     * This default does not consume the click, so the preference's own click behaviour still
     * proceeds; subclasses override it.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        return false;
    }

    /**
     * Returning false rejects the new value, so a preference bound here keeps its old value unless
     * a subclass overrides this.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PreferenceFragmentBase preferenceFragment = getPreferencesFragment();
        // Null when redirectToLoginIfNeeded prevented the fragment being added.
        if (preferenceFragment != null) {
            preferenceFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // By default, leaving settings with back also calls resetState; subclasses return false
        // to opt out.
        if (isLogoutOnBack()) {
            app.resetState();
        }
    }

    protected boolean isLogoutOnBack() {
        return true;
    }

    @Override
    protected void finalize() throws Throwable {
        LogMailer.deleteLogFile();
        super.finalize();
    }

    @Override
    public int getTitleResId() {
        return themeResolver.resolveThemeAttr(SettingsKeys.myEnigmaSettings);
    }
}
