/*
 * Common base for the app's screens, built on ThemedActivity2. onCreate builds the toolbar
 * presenter and registers an ActivityFinishListener with the platform credentials. onStart either
 * sends the user to login or connects the screen to the call state, pending notifications and the
 * lock screen. The call state object is stored in callService during onStart and is then used by
 * the menu handlers and onStop. This activity listens for its state changes to rebuild the options
 * menu. The class also holds the tab table filled by setupTabs and a single highlighted view for
 * context menus.
 */
package com.evralin.commons;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Process;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.evralin.android.ui.ToolbarCallbacks;
import com.evralin.commons.calls.PinLockManager;
import com.evralin.commons.calls.ProvisioningManager;
import com.evralin.commons.calls.StateListener;
import com.evralin.commons.calls.TaskQueue;
import com.evralin.utils.QnVersion;

import java.util.HashMap;

/**
 * Adds error/status/menu handling to ThemedActivity
 */
public abstract class BaseActivity extends ThemedActivity2 implements StateListener {

    protected ToolbarCallbacks presenter;
    protected ProvisioningManager callService;

    protected HashMap tabs = new HashMap();
    private View selectedView;
    private Drawable selectedBackground;
    protected TaskQueue contactManager;
    private ActivityFinishListener eventListener;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = ((AppComponentProvider) getApplication()).getUiComponentFactory().createToolbarCallbacks(this);
        this.presenter.onCreate();
        // The listener is created with the app's UI-thread source and added to the credentials
        // listeners, so a SignalMessage from there finishes this activity.
        this.eventListener = new ActivityFinishListener(this, app.getUiThread());
        app.getPlatform().getCredentials().addListener(eventListener);
        this.contactManager = app.getMessenger();
        // The new-theme dialog is queued only while the application asks to propose it.
        if (this.themeResolver.shouldProposeNewTheme()) {
            this.contactManager.showInfoOnce();
        }
    }

    /**
     * Returns true only when the call state's connecting flag is false, in which case login has
     * been started and this activity finished. Callers skip their setup on true, as onStart and
     * CallListActivity.onCreate do.
     */
    protected boolean redirectToLoginIfNeeded() {
        boolean allowedToProceed = true;
        if (!app.getCallState().getConnectingFlag()) {
            launchLoginAndFinish(this);
            allowedToProceed = false;
        }
        return !allowedToProceed;
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Debug builds add the debug items first; the presenter's return value then decides
        // whether the menu is shown.
        if (QnVersion.isDebugBuild()) {
            getMenuInflater().inflate(MenuResources.debug_menu, menu);
        }
        return presenter.prepareMenu(menu);
    }

    /**
     * Returns true for each handled id except newGroup, whose branch starts CreateGroupActivity
     * but leaves proceed false. Subclasses such as CallListActivity check their own ids only when
     * this returns false.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        boolean proceed = false;
        if (id == ViewIds.settings) {
            startActivity(IntentFactory.createSettingsIntent(this));
            proceed = true;
        } else if (id == ViewIds.logout) {
            // callService is assigned only in onStart, so these items rely on onStart having
            // passed the login check.
            this.callService.stop();
            proceed = true;
        } else if (id == ViewIds.debugSettings) {
            startActivity(new Intent(this, DebugSettingsActivity.class));
            proceed = true;
        } else if (id == ViewIds.stopService) {
            AppComponentProvider qApplication = (AppComponentProvider) getApplication();
            qApplication.stopCoreService();
            proceed = true;
        } else if (id == ViewIds.killProcess) {
            int processId = Process.myPid();
            // Killing this app's own pid ends the process, so the value returned for this id is
            // not acted on.
            Process.killProcess(processId);
            proceed = true;
        } else if (id == ViewIds.saveLocalStorageToSDCard) {
            this.callService.enableAccount(this.app.getCallHandler().getCallUuid().toString());
            proceed = true;
        } else if (id == ViewIds.importLocalStorageFromSDCard) {
            this.callService.disableAccount(this.app.getCallHandler().getCallUuid().toString());
            proceed = true;
        } else if (id == ViewIds.newGroup) {
            Intent intent = new Intent(this, CreateGroupActivity.class);
            startActivity(intent);
        }
        return proceed;
    }

    @Override protected void onStart() {
        super.onStart();
        // Everything below is skipped when the user was sent to login, which leaves callService
        // null; that is why onStop checks it.
        if (!redirectToLoginIfNeeded()) {
            final boolean locked = app.isScreenLocked();
            // While the screen is locked the content is hidden, and the lock screen is started by
            // stopSessionIfIdle at the end of this block.
            findViewById(android.R.id.content).setVisibility(locked ? View.GONE : View.VISIBLE);
            presenter.showErrorDialog(app);
            callService = app.getCallState();
            // Registering here and removing in onStop limits onStateChanged calls to the time the
            // activity is started.
            callService.addStatusListener(this);
            app.getNotifier().flushPending();
            syncPendingCall();
            stopSessionIfIdle();
        }
    }

    protected void syncPendingCall() {
        // The flag is cleared before the presenter is told, so a later onStart repeats the toggle
        // only if the notifier sets the flag again.
        if (app.getNotifier().isNeedsRefresh()) {
            app.getNotifier().clearNeedsRefresh();
            lifecycleDelegate.getNotifierPresenter().onAccountToggle(app.getNotifier(), true);
        }
    }

    @Override protected void onStop() {
        super.onStop();
        presenter.onStop();
        if (this.callService != null) {
            this.callService.removeStatusListener(this);
        }
    }

    /**
     * Used by redirectToLoginIfNeeded; because it is static, it works on any Activity, not only
     * BaseActivity subclasses.
     */
    public static void launchLoginAndFinish(Activity activity) {
        activity.startActivity(IntentFactory.createLoginIntent(activity));
        activity.finish();
    }

    public void refreshUi() {
        presenter.onNavigateUp();
    }

    /**
     * Keys 0 to 4 are always filled, and key 5 only when forums are enabled. Keys 2, 3 and 4 share
     * one fragment class and are told apart by uiServiceType 2, 3 and 4. Keys 0 and 5 get null
     * arguments. Calling this again overwrites the same keys.
     */
    protected void setupTabs() {
        this.tabs.put(0, new TabInfo2(this, this.themeResolver.getUiComponentFactory().getContactListFragmentClass(), themeResolver.resolveThemeAttr(SettingsKeys.myEnigmaContactTabIcon), null));
        Bundle callArgs = new Bundle();
        callArgs.putInt("uiServiceType", 1);
        this.tabs.put(1, new TabInfo2(this, CallLogFragment.class, DrawableResources.dark_tab_log, callArgs));
        Bundle chatArgs = new Bundle();
        chatArgs.putInt("uiServiceType", 2);
        this.tabs.put(2, new TabInfo2(this, this.themeResolver.getUiComponentFactory().getContactListFragment2Class(), DrawableResources.dark_tab_chat, chatArgs));
        Bundle smsArgs = new Bundle();
        smsArgs.putInt("uiServiceType", 3);
        this.tabs.put(3, new TabInfo2(this, this.themeResolver.getUiComponentFactory().getContactListFragment2Class(), DrawableResources.dark_tab_sms, smsArgs));
        Bundle chatAndSmsArgs = new Bundle();
        chatAndSmsArgs.putInt("uiServiceType", 4);
        this.tabs.put(4, new TabInfo2(this, this.themeResolver.getUiComponentFactory().getContactListFragment2Class(), themeResolver.resolveThemeAttr(SettingsKeys.myEnigmaChatAndSmsTabIcon), chatAndSmsArgs));
        if (this.app.isForumEnabled()) {
            Class tabClass = this.themeResolver.getUiComponentFactory().getForumListFragmentClass();
            this.tabs.put(5, new TabInfo2(this, tabClass, themeResolver.resolveThemeAttr(SettingsKeys.myEnigmaMy7TabIcon), null));
        }
    }

    /**
     * Restoring the previous view first means at most one view is highlighted at a time. The
     * view's own background is saved so clearSelectedView can restore it. The theme attribute is
     * resolved to a color resource id, which is then looked up.
     */
    public void selectView(View selectedView) {
        clearSelectedView();
        this.selectedView = selectedView;
        this.selectedBackground = selectedView.getBackground();
        int selectedItemBackground = themeResolver.resolveThemeAttr(SettingsKeys.myEnigmaListItemSelectedBackground);
        this.selectedView.setBackgroundColor(getResources().getColor(selectedItemBackground));
    }

    public void clearSelectedView() {
        if (this.selectedView != null) {
            this.selectedView.setBackgroundDrawable(this.selectedBackground);
            this.selectedView = null;
        }
    }

    /**
     * Closing a context menu removes the highlight set by selectView.
     */
    @Override public void onContextMenuClosed(Menu menu) {
        clearSelectedView();
        super.onContextMenuClosed(menu);
    }

    /**
     * Any state change rebuilds the options menu; the state value itself is not used.
     */
    @Override public void onStateChanged(int state) {
        supportInvalidateOptionsMenu();
    }

    /**
     * Returns true when the screen is locked and the lock screen has been started; onStart ignores
     * the result.
     */
    protected boolean stopSessionIfIdle() {
        boolean needsAuthentication = false;
        if (this.app.isScreenLocked()) {
            PinLockManager lockState = this.app.getLockState();
            lockState.startLockScreen();
            needsAuthentication = true;
        }
        return needsAuthentication;
    }

}
