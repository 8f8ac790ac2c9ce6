/*
 * Base fragment that turns the account's list items into communication actions on a selected
 * contact, offered either through the d_2 menu from buildContextMenu or as items added to a
 * platform ContextMenu. onCreate fills menuEntries, keyed by list item type, and takes its
 * collaborators from serviceLocator, so it must run before any menu code. A choice ends in
 * dispatchToChannel with the contact's user ID, or, for the info item, in showContactInfo, which
 * opens a phonebook intent or queues a dialog request; the edit dialog follows through
 * showEditDialog. Actions are filtered through the permission checker for selectedContact, which
 * subclasses such as ChatLogFragment set.
 */
package com.evralin.commons;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import com.evralin.android.ui.RequestCode;
import com.evralin.commons.calls.CallSession2;
import com.evralin.commons.calls.ConversationManager;
import com.evralin.commons.calls.PendingTransferQueue;
import com.evralin.commons.calls.PermissionChecker;
import com.evralin.commons.calls.ProvisioningManager;
import com.evralin.commons.calls.TaskQueue;
import com.evralin.contacts.Contact;
import com.evralin.phonebook.PhoneContact;
import com.evralin.selection.ListItem;
import com.evralin.strings.LocalizedStrings;

import net.a.a.a_2;
import net.a.a.d_2;

/* Fragment base that offers a menu of communication actions for a contact.
 * The menu entries depend on the available list item types.
 * 
 * It also provides basic functions for displaying and editing contact information.
 */
public abstract class ContactMenuFragment extends BaseContactActivity {

    protected d_2 contextMenu;
    protected Hashtable menuEntries;
    protected Contact selectedContact;
    
    protected PendingTransferQueue conversationRouter;
    protected ConversationManager messageSender;
    protected TaskQueue contactService;
    protected PermissionChecker actionHandler;
    CallSession2 contactEditor;
    protected ProvisioningManager settings;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Must run before any menu is built, because buildContextMenu, addMenuItems and
        // onContextItemSelected all look up menuEntries.
        initMenuEntries();

        settings = serviceLocator.getCallState();
        actionHandler = serviceLocator.getPermissionChecker();
        conversationRouter = serviceLocator.getDialer();
        contactService = serviceLocator.getMessenger();
        messageSender = serviceLocator.getCallRegistry();
        contactEditor = serviceLocator.getCallHandler();
    }

    @Override
    public void onStop() {
        // Dismisses any menu built by buildContextMenu so it does not outlive the stopped
        // fragment.
        if (contextMenu != null) { contextMenu.dismiss(); }

        super.onStop();
    }

    private void initMenuEntries() {
        // Setup the menu entries, keyed by list item type.
        menuEntries = new Hashtable();

        // Keys are list item types, which addMenuItems also uses as menu item IDs; types 1 to 4
        // have entries here.
        menuEntries.put(1, 
                new MenuEntry(this, StringResourceIds.call, DrawableResources.menu_call));
        menuEntries.put(2, 
                new MenuEntry(this, StringResourceIds.chat, DrawableResources.menu_chat));
        menuEntries.put(3, 
        		new MenuEntry(this, StringResourceIds.sms, DrawableResources.menu_sms));
        menuEntries.put(4, 
                        new MenuEntry(this, StringResourceIds.message, DrawableResources.menu_chat));
    }

    protected d_2 buildContextMenu() {
    	// A new menu is built on each call and kept in contextMenu so onStop can dismiss it.
    	contextMenu = new d_2(getActivity());
		// Records, in insertion order, the action of each entry added, so a selected index can be
		// mapped back to an action: if only chat (2) and SMS (3) pass the check, the list is [2,
		// 3, contactInfo] and index 1 means SMS.
		Vector contextMenuIds = new Vector();

		Enumeration items = serviceLocator.getAuthInfo().elements();
		while (items.hasMoreElements()) {
			ListItem item = (ListItem)items.nextElement();

            // Only actions permitted for selectedContact get an entry, checked with false as the
            // last flag; MenuItemSelectListener checks again with true on selection.
            if (actionHandler.isAllowed(item.getType(), selectedContact, false)) {
    			MenuEntry entry = (MenuEntry)menuEntries.get(item.getType());

    			a_2 menuObject = new a_2();
    			menuObject.setTitle(this.getResources().getString(entry.titleRes));
    			menuObject.setIcon(this.getResources().getDrawable(entry.iconRes));

    			contextMenu.a(menuObject);
    			contextMenuIds.add(item.getType());
            }
		}

        // The info entry is added without any check and always comes last.
        a_2 infoMenuObject = new a_2();
        infoMenuObject.setTitle(LocalizedStrings.getInfo());
        infoMenuObject.setIcon(this.getResources().getDrawable(DrawableResources.menu_info));

        contextMenu.a(infoMenuObject);
		contextMenuIds.add(ViewIds.contactInfo);

		contextMenu.a(new MenuItemSelectListener(this, contextMenuIds));
        return contextMenu;
	}

    /**
     * Show contact information in the phonebook if the contact has an entry there,
     * otherwise in a dialog inflating {@link LayoutResources#show_user_info "show_user_info"}
     */
    protected void showContactInfo(Contact contact, boolean editable) {
        // Contacts with a phonebook entry open through a phonebook intent; others go through the
        // queue, which later calls ContactInfoCallback.onResult with this Bundle.
        if (contact.hasPhonebookEntry()) {
            openPhonebookEntry(contact, editable);
        } else {
            Bundle data = new Bundle();
            data.putString("FIRSTNAME", contact.getFirstName());
            data.putString("LASTNAME", contact.getLastName());
            data.putString("DISPLAYNAME", contact.getDisplayName());
            data.putString("PHONENUMBER", contact.getUserId().toString());
            data.putBoolean("EDITABLE", editable);

            contactService.enqueueResult(data, new ContactInfoCallback(this));
        }
    }
    
    private void openPhonebookEntry(Contact contact, boolean editable) {
        PhoneContact phoneContact = contact.getPhonebookEntry();
        Intent intent;
        // The editable flag picks an edit or a view intent; both are started under the same
        // request code.
        if (editable) {
            intent = 
                IntentFactory.createEditContactIntent(getActivity(), phoneContact,
                    getActivity().getContentResolver());
        } else {
            intent = 
                IntentFactory.createViewContactIntent(getActivity(), phoneContact,
                    getActivity().getContentResolver());
        }

        // Without an intent the user gets a contact-not-found message instead.
        if (intent != null) {
            startActivityForResult(intent, RequestCode.PHONEBOOK_CONTACT_ADD_ACTIVITY_REQUEST.ordinal());
        } else {
            contactService.showMessage(LocalizedStrings.getContactNotFoundInPhonebook());
        }
    }

    /**
     * Only the user ID is passed; EditContactCallback gets the contact again from it when the
     * dialog is built.
     */
    final void showEditDialog(Contact contact)  {
        Bundle data = new Bundle();
        data.putString("MSISDN", contact.getUserId().toString());

        contactService.enqueueResult(data, new EditContactCallback(this));
    }

    protected void showContactMenu(View v, Contact contact) {
		if (contact != null) {
			// With exactly one list item there is nothing to choose, so its action is dispatched
			// at once without a permission check; otherwise the menu is built and given the tapped
			// view. A null contact does nothing.
			if (serviceLocator.getAuthInfo().getItems().size() == 1) {
				ListItem item = (ListItem)serviceLocator.getAuthInfo().elements().nextElement();

                messageSender.dispatchToChannel(item.getType(),
                                                contact.getUserId());
			} else {
				buildContextMenu();
				contextMenu.ac(v);
			}
		}
	}

    /**
     * Adds all menu items of the current available list items. This can be called in
     * context menu callbacks so that the context menu will reflect the current list items.
     */
    protected void addMenuItems(ContextMenu menu) {
        Enumeration items = serviceLocator.getAuthInfo().elements();
        while (items.hasMoreElements()) {
            ListItem item = (ListItem)items.nextElement();

            if (canShowMenuItem(item.getType())) {
                MenuEntry entry = (MenuEntry)menuEntries.get(item.getType());
                // Using the item type as the menu item ID is how onContextItemSelected finds the
                // entry again in menuEntries.
                menu.add(Menu.NONE, item.getType(), Menu.NONE, entry.titleRes);
            }
        }
    }

    /**
     * Check if an item with a given action should be allowed.
     *
     * @param actionId The ID of the action to check (a {@link ListItem} type).
     * @return <code>true</code> if the action is allowed.
     */
    protected boolean isActionAllowed(int actionId) {
        // The last argument is false here; MenuItemSelectListener passes true when an entry is
        // actually chosen.
        return actionHandler.isAllowed(actionId, selectedContact, false);
    }

    /**
     * Check if a menu item with a given action can be shown.
     *
     * @param actionId The ID of the action to check (a {@link ListItem} type).
     * @return <code>true</code> if the action is allowed.
     */
    protected boolean canShowMenuItem(int actionId) {
        // Subclasses can override this to hide an item without changing isActionAllowed.
        return isActionAllowed(actionId);
    }
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean consumed = false;

        // Nothing is handled here without menuEntries or a selected contact; such items go to the
        // base class.
        if (menuEntries != null && selectedContact != null) {
        	// Boxed to Integer, the key type stored by initMenuEntries.
        	Integer menuItemId = item.getItemId();
            if (menuEntries.containsKey(menuItemId)) {
                // Any item whose ID is a channel type is dispatched to the selected contact with
                // no further permission check here.
                messageSender.dispatchToChannel(menuItemId, 
                                                selectedContact.getUserId());
        		
                consumed = true;
        	} else if (item.getItemId() == ViewIds.contactInfo) {
        		// Opened from this menu, the info is always read-only.
        		showContactInfo(selectedContact, false);
        		
        		consumed = true;
            } else if (item.getItemId() == ViewIds.blockContact) {
                rosterPresenter.subscribe(selectedContact.getUserId());

                consumed = true;
            } else if (item.getItemId() == ViewIds.unblockContact) {
                rosterPresenter.unsubscribe(selectedContact.getUserId());

                consumed = true;
            }
        }
        
        // Items not handled above fall through to the base class.
        if (!consumed) {
        	consumed = super.onContextItemSelected(item);
        }
		
        return consumed;
	}

	@Override
	protected Contact getSelectedContact() {
		return selectedContact;
	}
}
