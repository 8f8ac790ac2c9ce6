/*
 * Forwards a checked change on one contact row to the list fragment, through the adapter that
 * created the row, passing the row's checkbox and contact with nextVisible set to false.
 */
package com.evralin.commons;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evralin.contacts.Contact;

class ContactCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final TellFriendsContactAdapter adapter;
	final CheckBox checkBox;
	final Contact contact;
	
	ContactCheckListener(TellFriendsContactAdapter adapter, CheckBox checkbox, Contact contact) {
	    this.adapter = adapter;
	    this.checkBox = checkbox;
	    this.contact = contact;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.fragment.onContactChecked(checkBox, contact, isChecked, false);
	}
}
