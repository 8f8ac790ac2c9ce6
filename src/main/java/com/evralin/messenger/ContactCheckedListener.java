package com.evralin.messenger;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.evralin.contacts.Contact2;

/**
 * Holds the contact bound at that moment. Each rebind installs a new listener, so events go to the
 * contact the row currently shows.
 */
class ContactCheckedListener implements OnCheckedChangeListener {
	final ContactViewBinder owner;
	final CheckBox checkBox;
	final Contact2 contact;

	ContactCheckedListener(ContactViewBinder owner, CheckBox checkBox, Contact2 contact) {
		this.owner = owner;
		this.checkBox = checkBox;
		this.contact = contact;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.owner.onContactChecked(checkBox, contact, isChecked);
	}

}
