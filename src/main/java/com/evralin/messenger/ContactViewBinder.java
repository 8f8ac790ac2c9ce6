/*
 * Fills a recycled contact row with name, e-mail, avatar badge and a selection checkbox whose
 * state mirrors the fragment's selectedEmails list. The list adapter calls createView with the row
 * item, which is cast to a contact and handed to bindContact.
 */
package com.evralin.messenger;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import com.evralin.android.ui.ViewFactory;
import com.evralin.contacts.ContactEntry;
import com.evralin.myenigma.R;
import com.evralin.utils.device.AppContextHolder;

public class ContactViewBinder implements ViewFactory {

	final TellFriendsByEmailFragment owner;

	protected ContactViewBinder(TellFriendsByEmailFragment owner) {
		this.owner = owner;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup list, Object arg3) {
		ContactEntry contact = (ContactEntry) arg3;
		return bindContact(position, convertView, list, contact);
	}

	/**
	 * convertView must already be a non-null row holding the item layout's ids; it is filled in
	 * place and returned, never inflated here.
	 */
	public View bindContact(int position, View convertView, ViewGroup list, ContactEntry contact) {
		TextView contactName = (TextView) convertView.findViewById(R.id.contactName);
		contactName.setText(contact.getDisplayName());
		TextView contactEmailAddress = (TextView) convertView.findViewById(R.id.contactEmailAddress);
		contactEmailAddress.setText(contact.getEmail());
		QuickContactBadge contactAvatar = (QuickContactBadge) convertView.findViewById(R.id.contactAvatar);
		contactAvatar.setVisibility(View.VISIBLE);
		AppContextHolder.getPhoneBook().setBadgePhoto(contactAvatar, null, contact, owner.getActivity().getContentResolver());
		CheckBox memberCheckBox = (CheckBox) convertView.findViewById(R.id.memberCheckBox);
		// Detaches the old listener first, so setting the checked state on a recycled row does not
		// fire a toggle back into the fragment for the row's previous contact.
		memberCheckBox.setOnCheckedChangeListener(null);
		memberCheckBox.setEnabled(true);
		memberCheckBox.setChecked(owner.selectedEmails.contains(contact.getEmail()));
		memberCheckBox.setOnCheckedChangeListener(new ContactCheckedListener(this, memberCheckBox, contact));
		return convertView;
	}
}
