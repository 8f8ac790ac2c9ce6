/*
 * Base for helpers bound to one activity: subclasses must handle start and stop, while create,
 * resume and destroy do nothing by default.
 */
package com.evralin.android.ui;

import android.app.Activity;

public abstract class ActivityLifecycleHelper {

	protected final Activity activity;

	protected ActivityLifecycleHelper(Activity activity) {
		this.activity = activity;
	}

	public abstract void onStart();

	public abstract void onStop();

	public void onCreate() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
