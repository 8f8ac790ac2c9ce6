/*
 * Base for login and registration screens that gates entry on EULA acceptance. On resume it queues
 * a EULA callback on the task queue, closes itself, or forwards once to the login screen. The
 * callback id and the forwarded flag survive recreation through the saved-instance bundle. A
 * restored id is rebound to a fresh LoginResultListener that points at the new instance.
 */
package com.evralin.commons;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;

import com.evralin.android.ui.BackgroundTiler;
import com.evralin.commons.calls.ProvisioningManager;
import com.evralin.commons.calls.TaskQueue;
import com.evralin.connection.handlers.Credentials;
import com.evralin.core.commands.CommandListener;
import com.evralin.utils.device.MenuKeyHelper;

public abstract class BaseLoginActivity extends ThemedActivity2
{

	/**
	 * -1 means no EULA callback has been queued yet.
	 */
	private int eulaDialogId = -1;
	private String eulaDialogIdKey = "LoginActivity.eulaDialogId";
	private CommandListener listener;
	protected ProvisioningManager callService;
	protected TaskQueue taskQueue;
	private String forwardedKey = "LoginActivity.forwardedToLoginScreenAlready";
	/**
	 * Set in onStart and cleared in onPause, so onResume can tell whether onStart has run since
	 * the last pause.
	 */
	private boolean started = false;
	boolean forwardedToLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			eulaDialogId = savedInstanceState.getInt(eulaDialogIdKey, -1);
			forwardedToLogin = savedInstanceState.getBoolean(forwardedKey, false);
		}
		Drawable background = null;

		// Tiling the themed background can run out of memory; the fallback is a plain color
		// resolved from the title style.
		try {
			int resId = themeResolver.resolveThemeAttr(SettingsKeys.myEnigmaPartialBackground);
			background = getResources().getDrawable(resId);
			BackgroundTiler.tileDrawable(background);
		} catch (OutOfMemoryError error) {
			int fallbackColorId = themeResolver.resolveStyleAttr(getTitleResId(), SettingsKeys.myEnigmaBackgroundFallbackColor);
			background = new ColorDrawable(getResources().getColor(fallbackColorId));
		}
		getSupportActionBar().setBackgroundDrawable(background);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setIcon(null);
		
		callService = app.getCallState();
		taskQueue = app.getMessenger();
		listener = new LoginResultListener(this);

		// The previous listener held the destroyed instance, so the restored entry is rebound to
		// this one.
		if (eulaDialogId != -1) {
			taskQueue.setCallback(eulaDialogId, listener);
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		started = true;
		callService.onResume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		started = false;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ensureLoggedIn();
		// After a pause followed by a resume without a stop, onStart is skipped and the delegate's
		// onStart runs here instead. On first launch onStart has already set started, so nothing
		// extra happens.
		if (!started) {
			lifecycleDelegate.onStart();
			started = true;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		toggleActionBar(menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		boolean returnValue = super.onPrepareOptionsMenu(menu);
		toggleActionBar(menu);
		return returnValue;
	}

	protected void toggleActionBar(Menu menu)
	{
		// The action bar shows only on devices without a hardware menu key, and only when the menu
		// has items.
		if (!MenuKeyHelper.hasPermanentMenuKey(getApplicationContext()) && menu.size() > 0) {
			getSupportActionBar().show();
		} else {
			getSupportActionBar().hide();
		}
	}

	protected boolean ensureLoggedIn()
	{
		boolean result = true;
		// Registers a new EULA entry only when none is pending and the EULA is not accepted yet;
		// otherwise it either finishes (logged in) or forwards to login, once: a screen the user
		// comes back to from the login form stays.
		if (!taskQueue.hasEntry(eulaDialogId) && !Credentials.isEulaAccepted()) {
			// The returned id is kept so that hasEntry can find it later and onSaveInstanceState
			// can persist it.
			eulaDialogId = taskQueue.enqueueCallback(listener);
		} else {
			if (app.tryEndCall()) {
				finish();
			} else if (!forwardedToLogin) {
				forwardedToLogin = true;
				app.getCallScreen().openLogin();
				result = false;
			}
		}
		return result;
	}

	protected void startSessionOnce()
	{
		// Shares its flag with ensureLoggedIn: once autoConnect runs here, ensureLoggedIn no
		// longer forwards to login, and the reverse also holds.
		if (!forwardedToLogin) {
			callService.autoConnect(false);
			forwardedToLogin = true;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState)
	{
		savedInstanceState.putInt(eulaDialogIdKey, eulaDialogId);
		savedInstanceState.putBoolean(forwardedKey, forwardedToLogin);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public int getTitleResId()
	{
		return themeResolver.resolveThemeAttr(SettingsKeys.myEnigmaRegistrationTheme);
	}

}
