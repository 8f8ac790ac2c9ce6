/*
 * On click, shares through the social target with id 1 of the activity's ShareHandler, using the
 * activity as context.
 */
package com.evralin.messenger;

import android.view.View;
import android.view.View.OnClickListener;

class FacebookClickListener implements OnClickListener {

	final TellFriendsActivity activity;

	FacebookClickListener(TellFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.socialChannels.getTargetById(1).share(activity);
	}

}
