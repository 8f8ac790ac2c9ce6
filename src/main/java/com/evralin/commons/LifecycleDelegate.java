/*
 * Bundles an AppNavigator and a DialogHandler for one activity and forwards each lifecycle call to
 * both, navigator first. An activity then needs only this one object to keep both in step with its
 * lifecycle. Both are built in the constructor from the same activity and AppComponent and live as
 * long as this delegate.
 */
package com.evralin.commons;

import android.app.Activity;

import com.evralin.commons.calls.AppComponent;

/**
 * The helpers every themed activity carries: the navigator that receives the app component's call
 * screen events and the handler that shows the task queue's dialogs. The activity passes its
 * lifecycle on to both.
 */
public class LifecycleDelegate {

    private final AppNavigator navigator;
    private final DialogHandler dialogHandler;

    public LifecycleDelegate(Activity activity, AppComponent app) {
        this.navigator = new AppNavigator(activity, app);
        this.dialogHandler = new DialogHandler(activity, app);
    }

    public void onCreate() {
        navigator.onCreate();
        dialogHandler.onCreate();
    }

    public void onStart() {
        navigator.onStart();
        dialogHandler.onStart();
    }

    public void onStop() {
        navigator.onStop();
        dialogHandler.onStop();
    }

    public void onDestroy() {
        navigator.onDestroy();
        dialogHandler.onDestroy();
    }

    /**
     * Keeps the state of the dialog on show (checks, typed text) in its queue entry.
     */
    public void saveState() {
        // Maps onto the dialog handler's onResume; the navigator takes no part.
        dialogHandler.onResume();
    }

    /**
     * The navigator that shows the roster presenter's screen (CallEventHandler.onAccountToggle).
     */
    public AppNavigator getNotifierPresenter() {
        return navigator;
    }
}
