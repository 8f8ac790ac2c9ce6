package com.evralin.android.ui;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;

/**
 * Delayed step of restoring search state: expands the item's action view, then sets the saved
 * query without submitting it.
 */
final class SearchRestoreRunnable implements Runnable {
	final MenuItem item;
	final SearchView searchView;
	final String query;

	SearchRestoreRunnable(MenuItem item, SearchView searchView, String query) {
		this.item = item;
		this.searchView = searchView;
		this.query = query;
	}

	@Override
	public void run() {
		MenuItemCompat.expandActionView(item);
		searchView.setQuery(query, false);
	}
}
