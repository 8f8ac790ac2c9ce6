/*
 * Waits for the session of one conversation to be added, then enables the mute menu item that
 * ChatLogFragment showed disabled, unregisters itself and clears the fragment's muteListener. The
 * other callbacks do nothing.
 */
package com.evralin.commons;

import android.view.MenuItem;

import com.evralin.commons.calls.CallSession;
import com.evralin.commons.calls.ContactActionListener;
import com.evralin.recipient.ConversationId;
import com.evralin.utils.QnUuid;

class MuteStateListener implements ContactActionListener {
	final ChatLogFragment owner;
	private ConversationId conversation;
	private MenuItem menuItem;

	protected MuteStateListener(ChatLogFragment a_owner,
			MenuItem a_menuItem, ConversationId a_conversation) {
		owner = a_owner;
		menuItem = a_menuItem;
		conversation = a_conversation;
	}

	@Override
	public void onUuidSelected(QnUuid arg0) {
	}

	@Override
	public void onContactAdded(CallSession session, QnUuid arg1) {
		if (session.getCallInfo().equals(conversation)) {
			// A null or hidden item is left as is.
			if (menuItem != null && menuItem.isVisible()) {
				menuItem.setEnabled(true);
			}

			// Removal happens on the first matching session, so the listener stops after one
			// match.
			owner.messageSender.removeListener(this);
			owner.muteListener = null;
		}
	}

	@Override
	public void onContactRemoved(CallSession session) {
	}

	@Override
	public void onUuidDeselected(QnUuid uuid) {
	}
}
