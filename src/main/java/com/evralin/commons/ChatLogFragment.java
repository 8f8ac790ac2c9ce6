/*
 * Shows grouped chat log entries in a list and routes taps and context-menu choices to pending
 * transfers, to the presenter, or to the conversation's CallSession. Every list entry is an
 * EventGroup; entries with status info are handled as group conversations, the rest as logs of a
 * single contact found through their first participant. The inherited selectedItem drives the
 * context menu, and onCreateContextMenu also sets selectedContact, which the inherited action
 * checks read. When the conversation's session is not open yet, the mute choice waits: a
 * MuteStateListener enables the menu item once that session is added.
 */
package com.evralin.commons;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.evralin.android.ui.ItemListAdapter;
import com.evralin.android.ui.ViewFactory;
import com.evralin.commons.calls.CallSession;
import com.evralin.contacts.Contact;
import com.evralin.conversation.event.EventGroup;
import com.evralin.recipient.ConversationId;
import com.evralin.recipient.Msisdn;
import com.evralin.strings.LocalizedStrings;

/*
 * Fragment that shows the chat log entries and handles user interaction.
 */
public abstract class ChatLogFragment extends ChatBaseFragment {

    @Override
    protected ItemListAdapter createAdapter() {
        // The binder comes from the overridable createItemBinder, so subclasses can change row
        // rendering; rows use the chat_log_itemlist layout over the list from getEntriesCopy.
        ViewFactory binder = createItemBinder();
        return new ItemListAdapter(getActivity(), 
                LayoutResources.chat_log_itemlist, 
                ViewIds.who,  
                presenter.getEntriesCopy(), 
                binder); 
    }

    /**
     * Create Log item binder
     */
    protected ViewFactory createItemBinder()
    {
        return new ChatLogItemBinder(this);
    }

    /*
     * Called when the entry in the Log list is selected by the user.
     * If pick mode is enabled, the parent activity will be finished.
     * Otherwise the selected list element will be given to the presenter
     */
    public void onItemClick(AdapterView l, View v, int position, long id) {
        // Every item in this adapter is assumed to be an EventGroup; any other type would throw
        // ClassCastException here.
        EventGroup entry = (EventGroup)listAdapter.getItem(position);

        // While transfers are pending, a tap completes them with this entry instead of opening it,
        // then finishes the hosting activity: group entries hand over their conversation, other
        // entries their first participant.
        if (conversationRouter.hasPendingTransfers()) {
            if (entry.hasStatusInfo()) {
                conversationRouter.completePendingWithNotice(entry.getConversation());
            } else {
                Msisdn msisdn = entry.getFirstParticipant();
                // A log with no first participant completes nothing, but the activity is still
                // finished below.
                if (msisdn != null) conversationRouter.completePendingWithJob(msisdn);
            }
            
            getActivity().finish();
        } else {
            // With nothing pending, the entry goes to the presenter as a normal open.
            presenter.onCallEvent(entry);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        getActivity().getMenuInflater().inflate(MenuResources.log_context_menu, menu);
        // The delete item's title comes from the presenter and is set even when no item is
        // selected.
        menu.findItem(ViewIds.deleteLog).setTitle(presenter.getTitle(false));

        if (selectedItem != null) {
            // Cleared first so a contact from an earlier menu does not remain when this entry is a
            // group conversation.
            selectedContact = null;

            final EventGroup logEntry = (EventGroup)selectedItem;
            if (logEntry.hasStatusInfo()) {
                menu.setHeaderTitle(LocalizedStrings.formatGroupMenuTitle(logEntry.getConversationStatus().getName()));
                menu.add(Menu.NONE, StringResourceIds.groupInfo, Menu.NONE, LocalizedStrings.getGroupInfo());

                ConversationId conversation = logEntry.getConversation();
                // Without an open session the mute state is unknown, so a disabled Mute item is
                // added, a listener is registered, and the session is requested; the listener
                // enables the item once the matching session is added. With an open session the
                // item follows its current mute state.
                if (!messageSender.isSessionOpen(conversation)) {
                	MenuItem muteItem = 
                		menu.add(Menu.NONE, StringResourceIds.muteConversationMenuItem, Menu.NONE, LocalizedStrings.getMuteConversationMenuItem());
                	muteItem.setEnabled(false);
                	
                	muteListener = new MuteStateListener(this, muteItem, conversation);
                	messageSender.addListener(muteListener);
                	messageSender.ensureSessionOpen(conversation);
                } else if (!messageSender.findSession(conversation).isMuted()) {
                    menu.add(Menu.NONE, StringResourceIds.muteConversationMenuItem, Menu.NONE, LocalizedStrings.getMuteConversationMenuItem());
                } else {
                    menu.add(Menu.NONE, StringResourceIds.unmuteConversationMenuItem, Menu.NONE, LocalizedStrings.getUnmuteConversationMenuItem());
                }

                addMenuItems(menu);
            } else {
    		// For a single-contact log, no header and no action items are added when the presenter
    		// finds no contact or the contact is unconfirmed.
    		selectedContact = presenter.getCallInfo((EventGroup) selectedItem);
    		if (selectedContact != null && !selectedContact.isUnconfirmed()) {
    			menu.setHeaderTitle(selectedContact.getLabel());
    			addMenuItems(menu);
    		 }
            }
         }
   	}
    
    /**
     * Holds the listener between its registration and the session's arrival; MuteStateListener
     * sets it back to null itself.
     */
    MuteStateListener muteListener;

   @Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean consumed = false;

		int menuItemId = item.getItemId();
		// Delete hands the selected entry to the presenter.
		if (menuItemId == ViewIds.deleteLog) {
			presenter.onEventChanged((EventGroup) selectedItem);
            consumed = true;
		} else if (menuItemId == StringResourceIds.groupInfo) {
		    EventGroup logEntry = (EventGroup)selectedItem;
		    CallSession session = messageSender.findSession(logEntry.getConversation());
		    // Without a session the group info request is dropped, but the item still counts as
		    // handled.
		    if (session != null) {
		        session.showGroupInfo();
		    }
            consumed = true;
		} else if (menuItemId == StringResourceIds.muteConversationMenuItem ||
		           menuItemId == StringResourceIds.unmuteConversationMenuItem) {
		    // Toggle the muted state by mute or unmute the CallSession
		    CallSession session = messageSender.findSession(((EventGroup)selectedItem).getConversation());
		    if (session != null) {
		        session.toggleMute();
		    }
            // After the toggle, the returned value comes from the inherited handler instead of
            // being set to true here.
            consumed = super.onContextItemSelected(item);
		} else {
			// For a group conversation, an item whose ID is a channel type opens the entry through
			// the presenter and every other item is swallowed; otherwise the inherited handler
			// decides.
			if (isConversationSelected()) {
				if (menuEntries.containsKey(menuItemId)) {
					presenter.onCallEvent((EventGroup) selectedItem);
				}

				consumed = true;
			} else  {
				consumed = super.onContextItemSelected(item);
			}
		}

		return consumed;
	}
   
   @Override
    protected boolean isActionAllowed(int actionId) {
       // For a group conversation the action is checked against the session's participants rather
       // than one contact, and refused when there is no session.
       if (isConversationSelected()) {
           EventGroup itemEntry = (EventGroup) selectedItem;
           CallSession session = messageSender.findSession(itemEntry.getConversation());
           return session != null && serviceLocator.getPermissionChecker().isAllowed(actionId, session.getParticipants(), false);
       } else {
           return super.isActionAllowed(actionId);
       }
   }
   
   protected boolean isConversationSelected() {
   	// True only when an entry is selected and that entry carries status info.
   	return selectedItem == null ? false : ((EventGroup)selectedItem).hasStatusInfo();
   }
   
    /**
     * Returns the header text for this log.
     */
    String getHeaderText() {
        return LocalizedStrings.getDeleteAllChatHistory();
    }

	@Override
	protected Contact getSelectedContact() {
		EventGroup log = (EventGroup) selectedItem;
		// Group entries have no single contact, so null is returned; otherwise the first
		// participant is looked up in the roster. selectedItem is cast and dereferenced here
		// without a null check.
		return log.hasStatusInfo() ? null : rosterPresenter.findContact(log.getFirstParticipant());
	}

}
