/*
 * Base screen for contact lists that adds device-phonebook actions to the selected contact's
 * context menu. Subclasses supply the selected contact, and choosing a phonebook item launches a
 * system contacts editor under a single request code. When any activity under that code returns,
 * onActivityResult clears the roster presenter's refresh flag and the phonebook cache, so edits
 * made outside the app are read again.
 */
package com.evralin.commons;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.evralin.android.ui.RequestCode;
import com.evralin.commons.calls.RosterPresenter;
import com.evralin.contacts.Contact;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.phonebook.PhoneContact;
import com.evralin.utils.device.AppContextHolder;

public abstract class BaseContactActivity extends BaseContactMenuActivity
{

	/**
	 * Fetched from the service locator in onCreate, after super.onCreate, and used when phonebook
	 * results come back.
	 */
	protected RosterPresenter rosterPresenter;

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		rosterPresenter = serviceLocator.getNotifier();
	}

	protected void startPhonebookIntent(String msisdn, boolean update)
	{
		Intent intent;

		// With update true, the insert-or-edit action lets the user add the number to an existing
		// contact; otherwise a new contact is inserted. Both paths pass the number as the phone
		// extra.
		if (update) {
			intent = new Intent("android.intent.action.INSERT_OR_EDIT");
			intent.setType("vnd.android.cursor.item/contact");
		} else {
			intent = new Intent("android.intent.action.INSERT", ContactsContract.Contacts.CONTENT_URI);
		}
		intent.putExtra("finishActivityOnSaveCompleted", true);
		intent.putExtra("phone", msisdn);
		startActivityForRequest(intent, RequestCode.PHONEBOOK_CONTACT_ADD_ACTIVITY_REQUEST);
	}

	protected void editContact(Contact contact)
	{
		PhoneContact phoneContact = contact.getPhonebookEntry();
		startActivityForRequest(
			IntentFactory.createEditContactIntent(
				getHostActivity(),
				phoneContact,
				getHostActivity().getContentResolver()
			),
			RequestCode.PHONEBOOK_CONTACT_ADD_ACTIVITY_REQUEST
		);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Runs for any result code, so a cancelled editor still clears the flag and the cache.
		if (RequestCode.PHONEBOOK_CONTACT_ADD_ACTIVITY_REQUEST.matchesOrdinal(requestCode)) {
			rosterPresenter.clearNeedsRefresh();
			AppContextHolder.getPhoneBook().clearCache();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, view, menuInfo);
		Contact contact = getSelectedContact();
		if (contact != null) {
			boolean phonebookEnabled = FeatureList.getInstance().getSync().isEnabled();
			getHostActivity().getMenuInflater().inflate(MenuResources.device_phonebook_integration_menu, menu);
			// Visibility is adjusted only for contacts without a phonebook entry; for other
			// contacts both items keep their inflated state.
			if (!contact.hasPhonebookEntry()) {
				menu.findItem(ViewIds.addToPhonebook).setVisible(phonebookEnabled);
				menu.findItem(ViewIds.updatePhonebook).setVisible(phonebookEnabled);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean returnValue = true;
		if (getSelectedContact() == null) {
			returnValue = super.onContextItemSelected(item);
		} else if (item.getItemId() == ViewIds.editContactInformation) {
			editContact(getSelectedContact());
		} else if (item.getItemId() == ViewIds.addToPhonebook) {
			// The contact's user id string is passed as the phone number that the editor is
			// prefilled with.
			startPhonebookIntent(getSelectedContact().getUserId().toString(), false);
		} else if (item.getItemId() == ViewIds.updatePhonebook) {
			startPhonebookIntent(getSelectedContact().getUserId().toString(), true);
		} else {
			returnValue = super.onContextItemSelected(item);
		}
		
		return returnValue;
	}

	protected abstract Contact getSelectedContact();

}
