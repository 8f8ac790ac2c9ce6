/*
 * Call-log list whose context menu adds contact-info and block or unblock entries for
 * single-contact rows, and shows only the delete item for forum participants.
 */
package com.evralin.commons;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.evralin.android.ui.ViewFactory;
import com.evralin.commons.calls.FilterBase;
import com.evralin.conversation.event.EventGroup;
import com.evralin.strings.LocalizedStrings;
import com.evralin.utils.ObjectSet;

public class ContactListFragment2 extends ChatLogFragment {
	
	FilterBase filter;

	@Override
	protected ViewFactory createItemBinder() {
		return new ContactListAdapter2(this);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Group rows and rows without a resolved contact get no contact entries.
		if (!((EventGroup)selectedItem).hasStatusInfo() && selectedContact != null) {
			if (selectedContact.hasPhonebookEntry()) {
				menu.add(
					Menu.NONE,
					ViewIds.contactInfo,
					Menu.NONE,
					LocalizedStrings.getContactInfo()
				);
			}
			if(!selectedContact.isBlocked()) {
				menu.add(
					Menu.NONE,
					ViewIds.blockContact,
					Menu.NONE,
					LocalizedStrings.getBlockContact()
				);
			} else {
				menu.add(
					Menu.NONE,
					ViewIds.unblockContact,
					Menu.NONE,
					LocalizedStrings.getUnblockContact()
				);
			}
		}
		
		// Runs after all items, including those added by super, are in the menu, so forum
		// participants see only deleteLog.
		if (selectedContact != null && selectedContact.isForumParticipant()) {
			ObjectSet visibleIds = new ObjectSet();
			visibleIds.add(ViewIds.deleteLog);

			setMenuItemsVisibility(menu, visibleIds);
		}
	}
	
	@Override
	protected boolean isActionAllowed(int id) {
		return false;
	}
	
	private void setMenuItemsVisibility(ContextMenu menu, ObjectSet visibleIds) {
		// Hides each item whose id is not in the set.
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			item.setVisible(visibleIds.contains(item.getItemId()));
		}
	}
}
