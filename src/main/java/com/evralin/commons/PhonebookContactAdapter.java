package com.evralin.commons;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import com.evralin.contacts.Contact;
import com.evralin.phonebook.PhoneContact;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.device.AppContextHolder;

/**
 * Binds phonebook contact rows with badge, number type and application icon.
 */
public class PhonebookContactAdapter extends ContactItemAdapterBase {

	final PhonebookContactListFragment fragment;

	protected PhonebookContactAdapter(PhonebookContactListFragment fragment) {
		super(fragment);
		this.fragment = fragment;
	}

	/**
	 * Subclasses can return true to put the user id before the number type.
	 */
	protected boolean showsNumber() {
		return false;
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent, Contact contact) {
		super.bindView(position, view, parent, contact);
		PhoneContact phoneContact = contact.getPhonebookEntry();

		QuickContactBadge badge = (QuickContactBadge) view.findViewById(ViewIds.contactAvatar);

		String numberType = fragment.phonebookManager.adjustNumber(
			phoneContact,
			LocalizedStrings.getUnknown()
		);

		if (showsNumber()) {
			numberType = contact.getUserId().toString() + " " + numberType;
		}

		AppContextHolder.getPhoneBook().loadBadge(
			badge,
			contact,
			phoneContact,
			fragment.getHostActivity().getContentResolver()
		);

		// Suspended or blocked contacts are drawn disabled.
		boolean enabled = !contact.isSuspended() && !contact.isBlocked();
		view.setEnabled(enabled);

		TextView typeView = (TextView) view.findViewById(ViewIds.contactNumberType);
		if (typeView != null) {
			typeView.setText(numberType);
			typeView.setEnabled(enabled);
		}

		TextView name = (TextView) view.findViewById(ViewIds.contactName);
		if (name != null) {
			name.setEnabled(enabled);
			boolean isFiltered = !fragment.getFilter(fragment.currentFilter).matchesFilter(contact);
			int normalTextResId = fragment.themeResolver.resolve(SettingsKeys.myEnigmaTextLabelNormal);
			int blockedTextResId = fragment.themeResolver.resolve(SettingsKeys.myEnigmaTextLabelDimmed);
			// Opposite of the chat log list: contacts the current filter rejects get normal text,
			// accepted ones are dimmed.
			int nameTextColor = (isFiltered) ? normalTextResId : blockedTextResId;
			name.setTextColor(fragment.getResources().getColor(nameTextColor));
		}

		ImageView applicationIcon = (ImageView) view.findViewById(ViewIds.applicationIcon);

		if (applicationIcon != null) {
			// The application icon marks contacts in the roster.
			applicationIcon.setVisibility((fragment.rosterPresenter.isContact(contact)) ? View.VISIBLE : View.GONE);
		}

		return view;
	}
}
