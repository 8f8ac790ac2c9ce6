/*
 * Lets the select-all checkbox toggle the whole selection through the fragment's
 * updateSelectAllState.
 */
package com.evralin.commons;

import android.widget.CompoundButton;

class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final TellFriendsContactListFragment fragment;
	
	SelectAllCheckListener(TellFriendsContactListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		fragment.updateSelectAllState();
	}
}
