/*
 * Sets up each themed screen with the app component, an optional secure window, and a
 * LifecycleDelegate that follows the activity's create, start, stop, destroy and save-state
 * callbacks. It tells the app ticker which activities are visible, and starts the ticker's
 * background timer whenever an intent leaves this package. In debug builds the volume keys switch
 * between the dark and sky themes.
 */
package com.evralin.commons;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.evralin.commons.calls.AppComponent;
import com.evralin.commons.calls.PinLockManager;
import com.evralin.utils.QnVersion;
import com.evralin.utils.device.AppContextHolder;

public class ThemedActivity2 extends ThemedActivity {

    public AppComponent app;
    protected LifecycleDelegate lifecycleDelegate;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // app is set before anything else here, because the secure flag and the delegate both use
        // it; subclasses read it in their own onCreate after calling super.
        app = themeResolver.getAppComponent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            applySecureFlag();
        }
        lifecycleDelegate = new LifecycleDelegate(this, app);
        lifecycleDelegate.onCreate();
        lifecycleDelegate.onStart();
    }

    @TargetApi(14) private void applySecureFlag() {
        PinLockManager lockState = app.getLockState();
        // FLAG_SECURE is set only when a PIN lock exists and is enabled, which keeps the window
        // out of screenshots and recents thumbnails.
        if ((lockState != null) && lockState.isEnabled()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override protected void onStop() {
        super.onStop();
        lifecycleDelegate.onStop();
        // Removing this activity from the ticker here pairs with addActiveItem in onStart.
        app.getTicker().removeActiveItem(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        lifecycleDelegate.onDestroy();
    }

    @Override protected void onStart() {
        super.onStart();
        lifecycleDelegate.onStart();
        supportInvalidateOptionsMenu();
        app.getTicker().addActiveItem(this);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        if (lifecycleDelegate != null) {
            lifecycleDelegate.saveState();
        }
        super.onSaveInstanceState(outState);
    }

    @Override public void startActivity(Intent intent) {
        handleForeignIntent(this, app, intent);
        super.startActivity(intent);
    }

    @Override public void startActivityForResult(Intent intent, int requestCode) {
        handleForeignIntent(this, app, intent);
        super.startActivityForResult(intent, requestCode);
    }

    /*
     * Notifies the ticker if the Activity to be started belongs to a different application.
     * Filter relevant to both startActivity() and startActivityForResult()
     * @param activity
     * @param app
     * @param intent
     */
    public static void handleForeignIntent(Context activity, AppComponent app, Intent intent) {
        final ComponentName component = intent.getComponent();
        // An intent without an explicit component gives a null package, which never equals ours,
        // so implicit intents also count as foreign. Example: an explicit intent for one of this
        // app's activities starts no timer.
        final String targetPackage = (component != null) ? component.getPackageName() : null;
        if (!activity.getPackageName().equals(targetPackage)) {
            app.getTicker().startBackgroundTimer(activity);
        }
    }

    /**
     * Hides the software keyboard if the received intent carries the background flag, then clears that flag.
     */
    protected void applySoftInputMode() {
        final Intent intent = getIntent();
        if (intent != null) {
            final int flags = intent.getFlags();
            if ((flags & Intent.FLAG_FROM_BACKGROUND) != 0) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // Clearing the flag on the stored intent stops a later call from hiding the
                // keyboard again.
                intent.setFlags(flags & ~Intent.FLAG_FROM_BACKGROUND);
            }
        }
    }

    /*
     * Switches between the dark and sky themes on the volume keys.
     * Debug functionality.
     * @see com.evralin.commons.ThemedActivity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (QnVersion.isDebugBuild()) {
            if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
                final int currentTheme = themeResolver.getThemeResId();
                // Toggles from whichever theme is current: dark goes to sky, and any other theme
                // goes to dark.
                final int themeRes = (currentTheme == StyleResources.dark_theme) ? StyleResources.sky_theme : StyleResources.dark_theme;
                final String theme = (themeRes == StyleResources.dark_theme) ? "dark" : "sky";
                themeResolver.setTheme(themeRes);
                PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext()).edit().putString("theme", theme).commit();
                // Only the switch to dark restarts the activity; the sky path only changes the
                // call screen's theme.
                if (theme.equals("sky")) {
                    app.getCallScreen().applyAlternativeTheme();
                } else {
                    app.getCallScreen().applyDefaultTheme();
                    AppNavigator.restartActivity(this);
                }
            }
        }
        // The key is always passed on to the parent, including volume keys in debug builds.
        return super.onKeyDown(keyCode, event);
    }
}
