/*
 * On the SMS step's invite button, calls syncAccounts on the notifier of the activity's app;
 * nothing else happens here.
 */
package com.evralin.messenger;

import android.view.View;
import android.view.View.OnClickListener;

class SmsInviteClickListener implements OnClickListener {

	final TellFriendsActivity activity;

	SmsInviteClickListener(TellFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.app.getNotifier().syncAccounts();
	}

}
