/*
 * Creates a PreferenceManager in onCreate, forwards the fragment's stop, destroy and
 * activity-result callbacks to it, and binds its PreferenceScreen to a ListView made in
 * onCreateView. Every manager call goes through invoke, which looks the method up by name and
 * exact parameter types. Binding happens whenever both a screen and the list exist, so inflating
 * before or after the view is created both work. Subclasses must add preferences only after
 * super.onCreate, because the manager is created there.
 */
package com.evralin.commons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Support-library fragment that shows framework preferences (android.preference) in a ListView.
 * The framework only lets its own PreferenceFragment own a PreferenceManager, so the calls that
 * fragment makes on the manager are made here by reflection.
 */
public abstract class PreferenceFragmentBase extends Fragment {

    /** First request code handed to the manager for preferences that start activities. */
    private static final int FIRST_REQUEST_CODE = 100;

    /**
     * Set once in onCreate and used as the target of every reflective call; before that, invoke
     * has no target and fails with IllegalStateException.
     */
    private PreferenceManager preferenceManager;
    /**
     * Non-null only between onCreateView and onDestroyView; bindPreferences skips binding while it
     * is null.
     */
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Constructor<PreferenceManager> c = PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
            c.setAccessible(true);
            // Any failure to find, open or run the constructor becomes an IllegalStateException,
            // so the fragment never continues without a manager.
            preferenceManager = c.newInstance(getActivity(), FIRST_REQUEST_CODE);
        } catch (Exception e) {
            throw new IllegalStateException("PreferenceManager unavailable", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Binds a screen that was inflated before the view existed, such as one added in onCreate.
        bindPreferences();
        return listView;
    }

    @Override
    public void onStop() {
        super.onStop();
        invoke("dispatchActivityStop", new Class[0]);
    }

    @Override
    public void onDestroyView() {
        // Dropping the list keeps a later addPreferencesFromResource from binding to a view that
        // is no longer shown.
        listView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        invoke("dispatchActivityDestroy", new Class[0]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        invoke("dispatchActivityResult", new Class[] { int.class, int.class, Intent.class }, requestCode, resultCode, data);
    }

    /**
     * The screen built so far by addPreferencesFromResource, or null before the first call.
     */
    public PreferenceScreen getPreferenceScreen() {
        return (PreferenceScreen) invoke("getPreferenceScreen", new Class[0]);
    }

    /**
     * Inflates the XML resource and appends its preferences to the current screen.
     */
    public void addPreferencesFromResource(int preferencesResId) {
        // The current screen is passed as the root, so a second resource adds its preferences to
        // the existing screen instead of starting a new one.
        PreferenceScreen screen = (PreferenceScreen) invoke("inflateFromResource",
                new Class[] { Context.class, int.class, PreferenceScreen.class },
                getActivity(), preferencesResId, getPreferenceScreen());
        Object changed = invoke("setPreferences", new Class[] { PreferenceScreen.class }, screen);
        // setPreferences reports whether the screen changed. Boolean.TRUE.equals also treats a
        // null result as no change, and only a change triggers a rebind.
        if (Boolean.TRUE.equals(changed)) {
            bindPreferences();
        }
    }

    public Preference findPreference(CharSequence key) {
        return preferenceManager == null ? null : preferenceManager.findPreference(key);
    }

    /**
     * The context the preferences live in: the hosting activity.
     */
    protected Activity d() {
        return getActivity();
    }

    private void bindPreferences() {
        PreferenceScreen screen = getPreferenceScreen();
        if (screen != null && listView != null) {
            screen.bind(listView);
        }
    }

    private Object invoke(String name, Class[] types, Object... args) {
        try {
            // The method is looked up on every call; a missing method or an exception inside it
            // surfaces as IllegalStateException naming the method, with the caught exception as
            // its cause.
            Method m = PreferenceManager.class.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(preferenceManager, args);
        } catch (Exception e) {
            throw new IllegalStateException("PreferenceManager." + name, e);
        }
    }
}
