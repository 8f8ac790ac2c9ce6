/*
 * Saves and restores edit text and search view state in a Bundle. Keys are a base plus a fixed
 * suffix: the base is the view's resource name for edit texts, and the package name for search
 * views. A save and its matching restore must compute the same base. Each restore method returns
 * the restored query, or an empty string.
 */
package com.evralin.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

public class ViewStateUtils {
    private static String resourceNameOf(Activity activity, View view) {
		// Resources.getResourceName throws if the view's id has no resource name, so edit views
		// need an id from resources.
		return activity.getResources().getResourceName(view.getId()) ;
	}


	/**
	 * Saves text, focus and selection start; returns false without writing anything when the view
	 * is null.
	 */
	public static boolean saveEditState(Bundle outState, Activity activity, EditText editView) {
		if (editView == null)
			return false;
		String baseKey = resourceNameOf(activity, editView);
		outState.putString(baseKey + ".edit.content", editView.getText().toString());
		outState.putBoolean(baseKey + ".edit.hasfocus", editView.hasFocus());
		outState.putInt(baseKey + ".edit.cursorpos", editView.getSelectionStart());
		return true;
	}
	

	/**
	 * editView must not be null, because its resource name is read first, even when there is no
	 * saved state.
	 */
	public static String restoreEditState(Bundle savedInstanceState, Activity activity, EditText editView) {
		String baseKey = resourceNameOf(activity, editView);
		String queryString = "";
		if (savedInstanceState != null) {
			queryString = savedInstanceState.getString(baseKey + ".edit.content");
			
			if (queryString == null) {
				queryString = "";
			}
			editView.setText(queryString);
			if (savedInstanceState.getBoolean(baseKey + ".edit.hasfocus", false)) {
				editView.requestFocus();
				// getInt gives 0 when no position was saved, and the cursor is moved only when
				// focus was saved.
				editView.setSelection(savedInstanceState.getInt(baseKey + ".edit.cursorpos"));
			}
		} else {
			editView.setText("");
		}
		return queryString;
	}


	public static void putStringIfNotNull(Bundle bundle, String key, String value) {
		if (value != null)
			bundle.putString(key, value);
	}

	public static String getStringOrNull(Bundle bundle, String key) {
		// A null bundle and a missing key both give null.
		return bundle != null && bundle.containsKey(key) ? bundle.getString(key) : null;
	}


	public static boolean saveSearchState(Bundle outState, Activity activity, SearchView searchView, MenuItem menuItem) {
		if (searchView == null) {
			return false;
		}

		// With an activity, the package name is the base, so all search views in one app share the
		// same keys; without an activity, a fixed fallback base is used.
		String baseKey = activity != null ? activity.getPackageName() : ":id/searchView";
		// The stored flag is the negation of MenuItemCompat.isActionViewExpanded for the menu item.
		outState.putBoolean(baseKey + ".search.iconified", ! MenuItemCompat.isActionViewExpanded(menuItem));
		// Query and focus are written only while the search view is not iconified, and restore
		// reads them only when the saved flag says it was expanded.
		if (! searchView.isIconified()) {
			outState.putString(baseKey + ".edit.content", searchView.getQuery().toString());
			outState.putBoolean(baseKey + ".edit.hasfocus", searchView.hasFocus());
		}
		return true;
	}


	public static String restoreSearchState(Bundle savedInstanceState, Activity activity, SearchView searchView, MenuItem menuItem) {
		String baseKey = activity != null ? activity.getPackageName() : ":id/searchView";
		String queryString = "";
		if (savedInstanceState != null) {
			// With no saved flag, the state counts as iconified and nothing is restored.
			boolean isIconified = savedInstanceState.getBoolean(baseKey + ".search.iconified", true);
			if (! isIconified) {
				queryString = savedInstanceState.getString(baseKey + ".edit.content");
				if (queryString == null) {
					queryString = "";
				}
				// Expanding the item and setting the query wait 100 ms on the search view, but
				// focus is requested right away, before that runs.
				searchView.postDelayed(new SearchRestoreRunnable(menuItem, searchView, queryString), 100);
				if (savedInstanceState.getBoolean(baseKey + ".edit.hasfocus", false)) {
					searchView.requestFocus();
				}
			}
			searchView.setIconified(isIconified);
		} else {
			// With no saved state, the query is cleared and submitted, and the view is iconified.
			searchView.setQuery("", true);
			searchView.setIconified(true);
		}
		return queryString;
	}

}
