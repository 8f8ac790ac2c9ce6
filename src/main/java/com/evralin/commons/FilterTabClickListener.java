/*
 * Click handler for one filter tab, keyed by the tab's view id. It reloads presence for some tabs,
 * then makes this tab the selected filter.
 */
package com.evralin.commons;

import android.view.View;

class FilterTabClickListener implements View.OnClickListener {
    final PhonebookBaseFragment fragment;
    final int id;

    FilterTabClickListener(PhonebookBaseFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        // Presence is reloaded only for the phonebook, mobile and mobile-or-registered tabs, whose
        // ids are looked up by name at click time. A non-positive id skips those lookups entirely.
        if (this.id > 0 && (this.id == this.fragment.getHostActivity().getResources().getIdentifier("phonebookFilter", "id", this.fragment.getHostActivity().getPackageName()) || this.id == this.fragment.getHostActivity().getResources().getIdentifier("mobileFilter", "id", this.fragment.getHostActivity().getPackageName()) || this.id == this.fragment.getHostActivity().getResources().getIdentifier("mobileOrRegisteredFilter", "id", this.fragment.getHostActivity().getPackageName()))) {
            this.fragment.rosterPresenter.reloadPresence();
        }
        this.fragment.selectFilterTab(this.id);
    }
}
