/*
 * Activity that applies the application's current theme before super.onCreate and records its id.
 * On resume it restarts itself through AppNavigator.restartActivity when the application's theme
 * id no longer matches.
 */
package com.evralin.commons;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class ThemedActivity3 extends ActionBarActivity implements ActivityHolder {

	protected QnApplication themeResolver;
	private int themeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		themeResolver = (QnApplication) this.getApplication();
		themeId = getTitleResId();
		// setTheme must come before super.onCreate so the views created there use this theme.
		this.setTheme(themeId);
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getTitleResId() {
		return themeResolver.getThemeResId();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	protected void onResume() {
		// Reapply theme if new theme is selected
		super.onResume();
		// A theme changed while this activity was in the background, e.g. stored id A against
		// current id B, triggers a finish and relaunch.
		if (themeId != getTitleResId()) {
			AppNavigator.restartActivity(this);
		}
	}
}
