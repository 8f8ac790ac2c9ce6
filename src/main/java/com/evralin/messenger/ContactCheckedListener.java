/*
 * Relays a row checkbox toggle to the e-mail invite fragment, together with the checkbox and
 * contact captured when the row was bound.
 */
package com.evralin.messenger;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.evralin.contacts.ContactEntry;

class ContactCheckedListener implements OnCheckedChangeListener {
	final ContactViewBinder owner;
	final CheckBox checkBox;
	final ContactEntry contact;

	ContactCheckedListener(ContactViewBinder owner, CheckBox checkBox, ContactEntry contact) {
		this.owner = owner;
		this.checkBox = checkBox;
		this.contact = contact;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reaches the fragment through the binder's owner field; the buttonView argument is
		// unused, and the stored checkbox is passed instead.
		owner.owner.onContactChecked(checkBox, contact, isChecked);
	}

}
