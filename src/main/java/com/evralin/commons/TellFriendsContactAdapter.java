/*
 * Builds phonebook rows for the tell-friends picker. Each row always shows the number and has a
 * checkbox mirroring whether the contact's user id is in the fragment's selectedContacts. A
 * listener that edits that set is attached when contacts are selectable; otherwise the box is
 * hidden.
 */
package com.evralin.commons;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.evralin.contacts.Contact;

public class TellFriendsContactAdapter extends PhonebookContactAdapter {

	final TellFriendsContactListFragment fragment;

	protected TellFriendsContactAdapter(TellFriendsContactListFragment fragment) {
		super(fragment);
		this.fragment = fragment;
	}

	@Override
	public View createView(int index, View view, ViewGroup parent, Object data) {
		return createContactView(index, view, parent, (Contact)data);
	}

	@Override
	protected boolean showsNumber() {
		return true;
	}
	
	@Override
	public View createContactView(int index, View view, ViewGroup parent, Contact contact) {
		super.createContactView(index, view, parent, contact);

        CheckBox checkbox = (CheckBox) view.findViewById(ViewIds.memberCheckBox);
        // The old listener is removed before setChecked. Otherwise a recycled row would report the
        // previous contact's state and change the selection while just being drawn.
        checkbox.setOnCheckedChangeListener(null);
        checkbox.setEnabled(true);

        // Membership is tested by user id, so rows sharing a user id show the same checked state.
        checkbox.setChecked(fragment.selectedContacts.contains(contact.getUserId()));
        if(fragment.isContactSelectable()) {
            checkbox.setOnCheckedChangeListener(new ContactCheckListener(this, checkbox, contact));
        }
        else {
            // The box is also made non-clickable so a hidden row cannot change the selection.
            checkbox.setVisibility(View.GONE);
            checkbox.setClickable(false);
        }
		return view;
	}
}
