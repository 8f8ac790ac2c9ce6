/*
 * Filters the list as the user types: each text change becomes the fragment's search text and is
 * applied at once. Submit returns false, leaving it to SearchView's default handling.
 */
package com.evralin.commons;

import android.support.v7.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final PhonebookBaseFragment fragment;

    SearchQueryListener(PhonebookBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextChange(String searchText) {
        this.fragment.searchText = searchText;
        this.fragment.applyFilter();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
