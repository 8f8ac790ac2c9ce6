/*
 * Handles the answer to the save-and-start-group dialog. On confirmation with an account mode
 * other than -1, it submits the selected numbers and group name to that mode's handler. It records
 * the returned uuid with type code 1 and announces it to every listener. Cancelling, or mode -1,
 * does nothing.
 */
package com.evralin.commons.calls;

import com.evralin.core.commands.CommandListener;
import com.evralin.utils.Arrays;
import com.evralin.utils.QnUuid;

import java.util.Enumeration;

class InviteCallback extends CommandListener {
	private final ConversationManager manager;
	private final SelectionModel request;

	InviteCallback(ConversationManager manager, SelectionModel request) {
		this.manager = manager;
		this.request = request;
	}

	@Override
	public void onToggle(boolean confirmButtonPressed) {
		if (confirmButtonPressed) {
			int accountType = ConversationManager.getContext(manager).getMode();
			if (accountType != -1) {
				QnUuid cookie = ConversationManager.getContext(manager).getHandler(accountType).submit(
						Arrays.toPhoneAddressArray(request.getSelectedIds()), request.getName());
				ConversationManager.getSessionTypes(manager).put(cookie, new Integer(1));
				Enumeration en = ConversationManager.getListeners(manager).elements();
				while (en.hasMoreElements()) {
					((ContactActionListener) en.nextElement())
							.onUuidSelected(cookie);
				}
			}
		}
	}
}
