/*
 * Builds a Bcc e-mail intent from the fragment's selected contacts and the shared invite text,
 * then hands it to the fragment to launch for a result.
 */
package com.evralin.messenger;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.evralin.commons.LogMailer;
import com.evralin.strings.LocalizedStrings;

import java.util.Vector;

class SendInvitesClickListener implements OnClickListener {

	final TellFriendsByEmailFragment owner;

	SendInvitesClickListener(TellFriendsByEmailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View arg0) {
		Vector selectedContacts = owner.getSelectedContacts();
		String[] bcc = new String[selectedContacts.size()];
		for (int i = 0; i < selectedContacts.size(); i++) {
			EmailContact contact = (EmailContact) selectedContacts.elementAt(i);
			// Each entry is "Name <address>", or the bare address when the name is empty; contacts
			// sharing an address each add their own entry.
			bcc[i] = contact.toString();
		}
		Intent emailIntent = LogMailer.createBccIntent(bcc, LocalizedStrings.formatTellAFriendMessageTitle(LocalizedStrings.getApplicationName()),
				owner.shareSubject);
		owner.startSendIntent(emailIntent);
	}

}
