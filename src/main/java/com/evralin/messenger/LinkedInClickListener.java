/*
 * On click, shares through the social target with id 3 of the activity's ShareHandler, using the
 * activity as context.
 */
package com.evralin.messenger;

import android.view.View;
import android.view.View.OnClickListener;

class LinkedInClickListener implements OnClickListener {

	final TellFriendsActivity activity;

	LinkedInClickListener(TellFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.socialChannels.getTargetById(3).share(activity);
	}

}
