/*
 * Moves the tell-friends wizard one step forward on click; the Not now and Next buttons share one
 * instance.
 */
package com.evralin.messenger;

import android.view.View;
import android.view.View.OnClickListener;

class ReturnToActivityClickListener implements OnClickListener {

	final TellFriendsActivity activity;

	ReturnToActivityClickListener(TellFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.advance();
	}

}
