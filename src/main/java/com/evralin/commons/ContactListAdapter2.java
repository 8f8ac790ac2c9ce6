/*
 * Row binder for the call log that adds an avatar and a name color to each entry. Rows whose
 * conversation the fragment's presenter does not hold are returned untouched. Group entries get a
 * disabled group icon. Other entries get the phonebook photo, and the contact filter decides
 * whether the name is dimmed; that filter is created once and cached on the fragment.
 */
package com.evralin.commons;

import android.view.View;
import android.view.ViewGroup;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import com.evralin.commons.calls.FilterBase;
import com.evralin.contacts.Contact;
import com.evralin.conversation.event.EventGroup;
import com.evralin.phonebook.PhoneContact;
import com.evralin.recipient.Msisdn;
import com.evralin.utils.device.AppContextHolder;

class ContactListAdapter2 extends ChatLogItemBinder
{
	final ContactListFragment2 fragment;

	ContactListAdapter2(ContactListFragment2 contactListFragment)
	{
		super(contactListFragment);
		this.fragment = contactListFragment;
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent, EventGroup entry)
	{
		
		if (fragment.presenter.containsCall(entry.getConversation())) {
			super.bindView(position, view, parent, entry);

			QuickContactBadge avatar = (QuickContactBadge) view.findViewById(ViewIds.contactAvatar);
			avatar.setVisibility(View.VISIBLE);

			// Group rows and rows with no roster contact keep the normal color; only contacts that
			// match the filter are dimmed.
			boolean isFiltered = true;
			if (entry.hasStatusInfo()) {
				avatar.setImageResource(fragment.application.resolveThemeAttr(
					SettingsKeys.myEnigmaGroupIcon
				));
				avatar.setEnabled(false);
				isFiltered = false;
			} else {
				PhoneContact phoneContact = findPhoneContact(entry);
				Contact contact = fragment.rosterPresenter.findContact(entry.getFirstParticipant());
				AppContextHolder.getPhoneBook().setBadgePhoto(
					avatar, contact, phoneContact, fragment.getHostActivity().getContentResolver()
				);
				if (contact != null) {
					// Created on first use and stored on the fragment, so later rows reuse the
					// same filter.
					if (fragment.filter == null) {
						fragment.filter = FilterBase.create(fragment.rosterPresenter, 1, false, null);
					}
					isFiltered = fragment.filter.matchesFilter(contact);
				} else {
					isFiltered = false;
				}
			}
			int normalTextResId = fragment.application.resolveThemeAttr(SettingsKeys.myEnigmaTextLabelNormal);
			int blockedTextResId = fragment.application.resolveThemeAttr(SettingsKeys.myEnigmaTextLabelDimmed);
			int filterTextResId = (isFiltered) ? blockedTextResId : normalTextResId;
			int nameTextColor = fragment.getResources().getColor(filterTextResId);
			TextView who = (TextView) view.findViewById(ViewIds.who);
			who.setTextColor(nameTextColor);
		}
		return view;
	}

	private PhoneContact findPhoneContact(EventGroup entry)
	{
		Msisdn msisdn = entry.getFirstParticipant();
		// Returns null when there is no participant or no roster contact, so setBadgePhoto then
		// receives a null phonebook entry.
		if (msisdn != null) {
			Contact contact = fragment.rosterPresenter.findContact(msisdn);
			if (contact != null) {
				return contact.getPhonebookEntry();
			}
		}
		return null;
	}
}
