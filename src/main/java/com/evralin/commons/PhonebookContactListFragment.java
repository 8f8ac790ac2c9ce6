/*
 * Phonebook-based contact list with a blocked-contacts mode. The mode is toggled from the options
 * menu and can be left with Back. Each change saves or restores the previously active filter tab,
 * rebuilds the tabs, swaps the row click listener and refreshes the menu. The mode and the saved
 * filter persist across recreation. The context menu offers edit, invite and SMS entries depending
 * on whether the contact uses the app and which features are enabled.
 */
package com.evralin.commons;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.evralin.android.ui.ViewFactory;
import com.evralin.commons.calls.CallController;
import com.evralin.featurelist.bundlesettings.FeatureList;
import com.evralin.phonebook.PhonebookManager;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.device.AppContextHolder;

import java.util.Vector;

public class PhonebookContactListFragment extends PhonebookBaseFragment
{

	protected CallController callController;
	protected PhonebookManager phonebookManager;
	/**
	 * Persisted under "showBlockedContacts"; while it is true, the blocked filter tab is active
	 * and a row tap opens a context menu.
	 */
	private boolean showBlocked = false;
	/**
	 * Filter tab to return to when blocked mode ends; it defaults to the application-contacts
	 * filter when restored without a value.
	 */
	private int nonBlockedFilter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Restored before super.onCreate; contactFilter is set afterwards, so a fragment recreated
		// in blocked mode reopens on the blocked tab.
		if (savedInstanceState != null) {
			showBlocked = savedInstanceState.getBoolean("showBlockedContacts", false);
			nonBlockedFilter = savedInstanceState.getInt(
				"nonBlockedContactFilterOption",
				ViewIds.applicationContactsFilter
			);
		}
		super.onCreate(savedInstanceState);
		if (showBlocked) {
			contactFilter = ViewIds.blockedFilter;
		}
		callController = (CallController) serviceLocator.getHandler(1);
		phonebookManager = PhonebookManager.create("", null);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putBoolean("showBlockedContacts", showBlocked);
		savedInstanceState.putInt("nonBlockedContactFilterOption", nonBlockedFilter);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		if (selectedContact != null) {
			boolean isApplicationContact = rosterPresenter.isUsedByApp(selectedContact);
			boolean isPhonebookEnabled = FeatureList.getInstance().getSync().isEnabled();
			boolean hasPhonebookEntry = selectedContact.hasPhonebookEntry();
			
			getHostActivity().getMenuInflater().inflate(MenuResources.phonebookbased_contact_list_long_menu, menu);
			MenuItem editItem = menu.findItem(ViewIds.editContactInformation);
			if (editItem != null) {
				// Editing needs all three conditions: an app contact, phonebook sync enabled and
				// an existing phonebook entry.
				editItem.setVisible(isApplicationContact && isPhonebookEnabled && hasPhonebookEntry);
			}
			
			boolean isInviteEnabled = FeatureList.getInstance().getLink().isEnabled();
			// The invite and SMS entries appear only for contacts not using the app, and only when
			// the link feature is on.
			menu.findItem(ViewIds.sendMessageAndInvite).setVisible(!isApplicationContact && isInviteEnabled);
			menu.findItem(ViewIds.inviteToApplication).setVisible(!isApplicationContact && isInviteEnabled);
			menu.findItem(ViewIds.inviteToApplication).setTitle(LocalizedStrings.formatUnregisteredContactInviteToApplication(
				LocalizedStrings.getApplicationName()
			));
			menu.findItem(ViewIds.sendSmsTextMessage).setVisible(!isApplicationContact && isInviteEnabled);
			
			menu.setHeaderIcon(new BitmapDrawable(
				getResources(),
				AppContextHolder.getPhoneBook().getPhoto(selectedContact.getPhonebookEntry())
			));
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
	{
		super.onCreateOptionsMenu(menu, menuInflater);
		int menuType = getMenuResId();
		// A subclass that returns 0 gets no extra menu.
		if (menuType != 0) {
			menuInflater.inflate(menuType, menu);
		}
	}

	protected int getMenuResId()
	{
		return MenuResources.phonebookbased_contact_list_menu;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		MenuItem refreshItem = menu.findItem(ViewIds.synchronizeContacts);
		if (refreshItem != null) {
			// Refresh stays disabled while the roster is syncing.
			boolean isSynchronizing = !rosterPresenter.isSyncing();
			refreshItem.setEnabled(isSynchronizing);
		}
		MenuItem blockedItem = menu.findItem(ViewIds.blockedContacts);
		if (blockedItem != null) {
			// Hidden while blocked mode is on; onBackPressed then ends the mode.
			blockedItem.setVisible(!showBlocked);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		boolean returnValue = true;
		if (menuItem.getItemId() == ViewIds.search) {
			toggleSearch();
		} else if (menuItem.getItemId() == ViewIds.blockedContacts) {
			toggleBlockedContacts();
		} else {
			returnValue = super.onOptionsItemSelected(menuItem);
		}
		
		return returnValue;
	}

	private void toggleBlockedContacts()
	{
		if (showBlocked) {
			hideBlockedContacts();
		} else {
			showBlockedContacts();
		}
	}

	private void showBlockedContacts()
	{
		if (!showBlocked) {
			// Does nothing if blocked mode is already on. The current filter is saved first so
			// hideBlockedContacts can return to it, and the menu is invalidated so the blocked
			// item hides.
			nonBlockedFilter = contactFilter;
			showBlocked = true;
			resetFilterTabs();
			selectFilterTab(ViewIds.blockedFilter);
			setItemClickListener();
			getHostActivity().supportInvalidateOptionsMenu();
		}
	}

	private void hideBlockedContacts()
	{
		if (showBlocked) {
			showBlocked = false;
			resetFilterTabs();
			// Restores the tab that was active before blocked mode; the click listener and the
			// menu are switched back in the same way.
			selectFilterTab(nonBlockedFilter);
			setItemClickListener();
			getHostActivity().supportInvalidateOptionsMenu();
		}
	}

	@Override
	protected ViewFactory createRowFactory()
	{
		return new PhonebookContactAdapter(this);
	}

	@Override
	protected int getItemLayoutId()
	{
		return LayoutResources.phonebookbased_contact_itemlist;
	}

	protected void toggleSearch()
	{
		// An iconified search view is expanded and focused; an open one is collapsed and
		// collapseSearch is then called.
		if (searchView.isIconified()) {
			MenuItemCompat.expandActionView(searchMenuItem);
			searchView.requestFocus();
		} else {
			MenuItemCompat.collapseActionView(searchMenuItem);
			collapseSearch();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
		boolean returnValue = false;
		switch (keyCode) {
			// Key code 84 toggles search and is consumed; all other keys go to the superclass.
			case 84: {
				toggleSearch();
				returnValue = true;
				break;
			}
			default: {
				returnValue = super.onKeyDown(keyCode, keyEvent);
			}
		}
		return returnValue;
	}

	@Override
	protected void resetFilterTabs()
	{
		Vector vector = new Vector();
		vector.add(Integer.valueOf(ViewIds.blockedFilter));
		populateFilterTabs(!showBlocked, vector);
		
		// With phonebook sync on, the application-contacts tab is relabelled with the app's name
		// every time the tabs are rebuilt.
		if(FeatureList.getInstance().getSync().isEnabled()) {
			Button applicationButton = (Button) contentView.findViewById(ViewIds.applicationContactsFilter);
			if (applicationButton != null) {
				applicationButton.setText(LocalizedStrings.getApplicationName());
			}
		}
	}

	@Override
	public boolean onBackPressed()
	{
		boolean returnValue = false;
		
		// Back is consumed only to leave blocked mode; otherwise false lets the host handle it.
		if (showBlocked) {
			hideBlockedContacts();
			returnValue = true;
		}
		
		return returnValue;
	}

	@Override
	protected void setItemClickListener()
	{
		// In blocked mode a tap selects the contact and opens its context menu instead of running
		// the superclass's action. The null check covers a list that does not exist yet.
		if (showBlocked) {
			if (contactList != null) {
				contactList.setOnItemClickListener(new ContactItemClickListener2(this));
			}
		} else {
			super.setItemClickListener();
		}
	}

}
