/*
 * On click, shares through the social target with id 4 of the activity's ShareHandler, using the
 * activity as context.
 */
package com.evralin.messenger;

import android.view.View;
import android.view.View.OnClickListener;

class XingClickListener implements OnClickListener {

	final TellFriendsActivity activity;

	XingClickListener(TellFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.socialChannels.getTargetById(4).share(activity);
	}

}
