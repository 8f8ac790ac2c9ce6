/*
 * Closing the search view clears the query and re-applies the active filter. Returning true
 * replaces SearchView's default close handling.
 */
package com.evralin.commons;

import android.support.v7.widget.SearchView;

class SearchCloseListener implements SearchView.OnCloseListener {
    final PhonebookBaseFragment fragment;

    SearchCloseListener(PhonebookBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onClose() {
        this.fragment.searchText = "";
        this.fragment.applyFilter();
        return true;
    }
}
