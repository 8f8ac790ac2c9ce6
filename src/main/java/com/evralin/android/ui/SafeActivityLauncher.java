package com.evralin.android.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evralin.commons.calls.AppComponent;

/**
 * Provides static methods for safe activity launching.
 */
public class SafeActivityLauncher {
	/**
	 * Handles the failure to launch an activity.
	 *
	 * @param activity The origin activity.
	 * @param delegate The application delegate.
	 * @param exc The raised exception.
	 */
	private static void handleLaunchFailure(final Activity activity,
											final AppComponent delegate,
											final ActivityNotFoundException exc,
											final String alternativeId) {
		// With an alternative message id, the user is shown that message. Otherwise the failure is
		// only printed, and the caller continues as if nothing happened.
		if (alternativeId != null) {
			delegate.getMessenger().showMessage(alternativeId);
		}
		else {
			exc.printStackTrace();
		}
	}

	/**
	 * Handles the failure to launch an activity from a fragment.
	 *
	 * @param fragment The origin fragment.
	 * @param delegate The application delegate.
	 * @param exc The raised exception.
	 */
	private static void handleFragmentLaunchFailure(final Fragment fragment,
													final AppComponent delegate,
													final ActivityNotFoundException exc,
													final String alternativeId) {
		// Resolves the fragment's activity through fragment.getActivity() and then handles the failure the
		// same way as for an activity.
		handleLaunchFailure(fragment.getActivity(), delegate, exc, alternativeId);
	}

	/**
	 * Starts an activity safely, i.e. the app is resistant against failure.
	 *
	 * @param activity The origin activity.
	 * @param delegate The application delegate.
	 * @param intent The activity intent.
	 */
	public static void startActivitySafely(final Activity activity,
										   final AppComponent delegate,
										   final Intent intent,
										   final String alternativeId) {
		// Only ActivityNotFoundException is caught; any other exception from the launch still
		// propagates.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException exc) {
			handleLaunchFailure(activity, delegate, exc, alternativeId);
		}
	}

	/**
	 * Starts an activity for result safely, i.e. the app is resistant against failure.
	 *
	 * @param activity The origin activity.
	 * @param delegate The application delegate.
	 * @param intent The activity intent.
	 * @param requestCode The request code passed to the activity.
	 */
	public static void startActivityForResultSafely(final Activity activity,
													final AppComponent delegate,
													final Intent intent,
													final int requestCode,
													final String alternativeId) {
		// On failure no result will arrive for requestCode.
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException exc) {
			handleLaunchFailure(activity, delegate, exc, alternativeId);
		}
	}

	/**
	 * Starts an activity from a fragment safely, i.e. the app is resistant against failure.
	 *
	 * @param fragment The origin fragment.
	 * @param delegate The application delegate.
	 * @param intent The activity intent.
	 */
	public static void startFragmentActivitySafely(final Fragment fragment,
												   final AppComponent delegate,
												   final Intent intent,
												   final String alternativeId) {
		// Launches through the fragment, so results and back navigation follow the fragment's own
		// routing.
		try {
			fragment.startActivity(intent);
		} catch (ActivityNotFoundException exc) {
			handleFragmentLaunchFailure(fragment, delegate, exc, alternativeId);
		}
	}
}
