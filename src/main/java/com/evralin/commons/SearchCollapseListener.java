/*
 * On collapse it clears the query, snapshots the cleared state into the fragment's saved bundle,
 * then empties the search view's text with submit set.
 */
package com.evralin.commons;

import com.evralin.android.ui.OnCollapseListener;

class SearchCollapseListener implements OnCollapseListener {
    final PhonebookBaseFragment fragment;

    SearchCollapseListener(PhonebookBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCollapsed() {
        this.fragment.searchText = "";
        this.fragment.resetSavedState();
        this.fragment.searchView.setQuery("", true);
    }
}
