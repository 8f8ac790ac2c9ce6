/*
 * Preference fragment base that fetches the app-wide AppComponent from the application in
 * onCreate, before it calls the subclass's addPreferences. Subclasses can therefore use
 * appComponent while they build preferences, and they can hide some in hidePreferences before each
 * start.
 */
package com.evralin.commons;

import android.os.Bundle;

import com.evralin.commons.calls.AppComponent;

public abstract class BaseSettingsFragment extends PreferenceFragmentBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before addPreferences. The cast requires the application to implement
        // AppComponentProvider.
        appComponent = ((AppComponentProvider) getActivity().getApplication()).getAppComponent();
        addPreferences();
    }

    protected abstract void addPreferences();

    protected AppComponent appComponent;

    protected void openSettingsScreen(String screenTag) {
        startActivity(IntentFactory.createViewUriIntent(getActivity().getApplicationContext(), screenTag));
    }

    @Override
    public void onStart() {
        hidePreferences();
        super.onStart();
    }

    /**
     * Override to hide individual preferences
     */
    protected void hidePreferences() {
    }
}
