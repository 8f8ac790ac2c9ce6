package com.evralin.commons.calls;

import com.evralin.contacts.Contact;
import com.evralin.core.commands.CommandListener;

import java.io.IOException;

/**
 * Handles the answer to the invite confirmation dialog: stores the
 * "do not show again" choice and joins the contact when the user proceeds.
 */
class JoinCallback extends CommandListener {
	private final ConversationManager manager;
	private final Contact contact;
	private final Runnable onJoined;

	JoinCallback(ConversationManager manager, Contact
			contact, Runnable onJoined) {
		this.manager = manager;
		this.contact = contact;
		this.onJoined = onJoined;
	}

	@Override
	public void onState(boolean actionProceeded, boolean setting) {
		// Only a ticked box is written. Unticking never stores false, so once saved, the dialog
		// stays skipped.
		if (setting) {
			try {
				ConversationManager.getSettings(manager).move("askToProceedMessageAndInvite",
						String.valueOf(setting));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The choice is saved even when the user cancels the join.
		if (actionProceeded) {
			ConversationManager.joinSessionFor(manager, contact, onJoined);
		}
	}
}
