/*
 * Tells the e-mail fragment that the select-all box was toggled; the fragment ignores the new
 * checked value and decides from its current selection.
 */
package com.evralin.messenger;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class SelectAllCheckedListener implements OnCheckedChangeListener {
	final TellFriendsByEmailFragment owner;

	SelectAllCheckedListener(TellFriendsByEmailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.onSelectAllChanged();
	}

}
